import javax.microedition.lcdui.Graphics;

/**
 * A menu entry showing a label and one value from choices. A non-leaf item either toggles between
 * two states or owns a submenu of leaf ChoiceItems, one per choice. Leaves report back through
 * onChildSelected.
 */
public final class ChoiceItem implements MenuNode, ItemListener {
	public int lastVisible;
	public String[] choices;
	public String label;
	public int selected;
	public Menu subMenu;
	/**
	 * Создаёт пункт меню с выбором значения.
	 * @param label Название пункта меню.
	 * @param selected Выбранный Пункт (в toggle-режиме 1 - выключено).
	 * @param l слушатель.
	 * @param choices Выбираемые пункты.
	 * @param toggle В 1 нажатии переключается...
	 * @param owner владелец.
	 * @param parentMenu родительское меню.
	 * @param leaf это пункт подменю выбора.
	 */
	public ChoiceItem(String label, int selected, ItemListener l, String[] choices, boolean toggle, Micro owner, Menu parentMenu, boolean leaf) {
		subMenu = null;
		this.parentMenu = null;
		fired = false;
		this.owner = owner;
		// Leaf items keep the label as given, have no choices and react only to key 1.
		if(leaf) {
			isLeaf = true;
			this.label = label;
			listener = l;
			setArrow(false, true);
			return;
		}
		else isLeaf = false;
		this.label = label+":";
		this.selected = selected;
		listener = l;
		this.choices = choices;
		// A null choices array becomes one empty entry, so index 0 stays valid.
		if(this.choices == null) this.choices = new String[]{""};
		lastVisible = this.choices.length-1;
		this.toggle = toggle;
		// setSelected wraps out-of-range values: past the end gives 0 and a negative value gives
		// the last index.
		setSelected(selected);//Сброс/перерасчёт текста.
		// In toggle mode selected 1 means off and anything else means on. The toggle text replaces
		// the choice text.
		if(toggle) {
			if(selected == 1) text = "Вырублено";
			else text = "Врублено";
		}
		else {
			//Строим первый въезжающий подменю...
			this.parentMenu = parentMenu;
			updateText();
			buildChildren();
		}
	}
	private Micro owner = null;
	private boolean showArrow;
	private boolean arrowDown;
	/**
	 * Устанавливает правила рисовки стрелочки...
	 * @param show Рисовать или нет стрелочку.
	 * @param down вниз или вверх
	 */
	private void setArrow(boolean show, boolean down) {
		showArrow = show;
		arrowDown = down;
	}
	/**
	 * Устанавливает новые варианты для выбора.
	 */
	public final void setChoices(String[] newChoices) {
		choices = newChoices;
		// Clamping keeps selected and lastVisible inside the new array. An empty array makes both
		// -1.
		if(selected > choices.length-1) selected = choices.length-1;
		if(lastVisible > choices.length-1) lastVisible = choices.length-1;
		updateText();
		buildChildren();
	}
	/**
	 * Пункты подменю выбора.
	 */
	private ChoiceItem[] children = null;
	/**
	 * Строит вторичное меню для редактирования этого пункта.
	 */
	public final void buildChildren() {
		// Built from scratch on every call, so earlier children are replaced.
		subMenu = new Menu(label, owner, parentMenu, null);
		children = new ChoiceItem[choices.length];
		for(int c = 0; c < children.length; c++) {
			// Choices past lastVisible are drawn with a down arrow.
			if(c > lastVisible) {
				children[c] = new ChoiceItem(choices[c], 0, this,
						null, false, owner,parentMenu, true);
				children[c].setArrow(true, true);
			}
			else {
				children[c] = new ChoiceItem(choices[c], 0, this,
						null, false, owner,parentMenu, true);
			}
			subMenu.add(children[c]);
		}
	}
	/**
	 * Устанавливает новое название пункта
	 */
	public final void setLabel(String newLabel) {
		if(isLeaf) {label = newLabel;return;}
		// Non-leaf labels get "#" here, while the constructor appends ":".
		label = newLabel+"#";
	}
	/**
	 * Является ли этот пункт меню фокусируемым ?
	 */
	public final boolean isFocusable() {
		return true;
	}
	/**
	 * Режим переключателя вкл/выкл.
	 */
	private boolean toggle;
	/**
	 * Обработка нажатий клавиш для изменения данных.
	 * @param key 1 - выбор, 2 и 3 - смена значения.
	 */
	public final void handleKey(int key) {
		if(isLeaf) {
			if(key == 1) {listener.onChildSelected(this);}
			return;
		}
		// Key 1 acts, key 2 moves forward and key 3 moves back. A move past either end is clamped
		// and does not notify. For example, with 3 choices and selected 2, key 2 leaves 2 and
		// makes no callback.
		switch(key) {
		case 1:
			if(toggle) {
				//Переключаем значение
				selected++;
				// Toggle cycles 0, 1, 0.
				if(selected > 1) selected = 0;
				if(selected == 1) text = "Вырублено";
				else text = "Врублено";
				listener.onChildSelected(this);
			}
			else {
				//Показывать подменю ...
				//Мы что-то выбрали...
				fired = true;
				// fired is set before notifying, so the listener can see the press through
				// consumeFired.
				listener.onChildSelected(this);
			}
			break;
		case 3:
			if(toggle) {
				if(selected == 0){
					selected = 1;
					text="Вырублено";
					listener.onChildSelected(this);
				}
				return;
			}
			selected--;
			if(selected < 0) selected = 0;
			else {
				updateText();
				listener.onChildSelected(this);
			}
			updateText();
			break;
		case 2:
			if(toggle) {
				if(selected == 1){
					selected = 0;
					text="Врублено";
					listener.onChildSelected(this);
				}
				return;
			}
			selected++;
			if(selected > choices.length-1) selected = choices.length-1;
			else listener.onChildSelected(this);
			updateText();
			break;
		}
	}
	private void updateText() {
		text = choices[selected];
	}
	/**
	 * Текст выбранного значения (в toggle-режиме - "Врублено" или "Вырублено").
	 */
	private String text;
	/**
	 * Рисует пункт меню на заданной координате
	 * @param g графика.
	 * @param y координата Y.
	 * @param xstart координата X.
	 */
	public final void paint(Graphics g, int y, int xstart) {
		if(isLeaf) {
			if(!showArrow) {
				g.drawString(label, xstart, y, Graphics.TOP
                                             | Graphics.LEFT);
			}
			else {
				g.drawString(label, xstart+Icons.widths[8]+3,y,Graphics.TOP |
									Graphics.LEFT);
				if(arrowDown) {
					// The icon is centred on the text line. For example, with font height 12 and
					// icon height 8 its top is at y+2.
					Icons.drawIcon(g, 8, xstart, y-(Icons.heights[8]/2)+g.getFont().getHeight()/2);
				}
				else {
					Icons.drawIcon(g,9,xstart,y-(Icons.heights[9]/2)+g.getFont().getHeight()/2);
				}
			}
			return;
		}
		int x = xstart;
		g.drawString(label, x, y, Graphics.TOP
                                              | Graphics.LEFT);
		x += g.getFont().stringWidth(label);
		// The arrow marks a selected value that lies past lastVisible. Toggle items never show it.
		if(selected > lastVisible && !toggle){
			Icons.drawIcon(g, 8, x+1, y-(Icons.heights[8]/2)+g.getFont().getHeight()/2);
			x += Icons.widths[8]+1;
		}
		x += 2;
		g.drawString(text, x, y, Graphics.TOP
                                             | Graphics.LEFT);
	}
	/**
	 * Оформляет все пункты до n как видимые, скрывая от n+1 до maxIndex.
	 */
	public final void setLastVisible(int n) {
		lastVisible = n;
		// lastVisible is clamped to the last index, but the arrows below are set from n as given.
		if(lastVisible > choices.length-1) lastVisible = choices.length-1;
		if(subMenu != null)
			for(int c = 0; c < children.length; c++) {
				if(c > n) {
					children[c].setArrow(true, true);
				}
				else {
					children[c].setArrow(false, false);
				}
			}
	}
	/**
	 * Возвращает максимальный индекс пункта (для пунктов выбора - (#пунктов-1)
	 */
	public final int getMaxIndex() {
		return choices.length-1;
	}
	/**
	 * Устанавливает выбранный пункт
	 * @param item номер пункта.
	 */
	public final void setSelected(int item) {
		selected = item;
		if(selected > choices.length-1) selected = 0;
		if(selected < 0) selected = choices.length-1;
		updateText();
	}
	/**
	 * Возвращает подменю выбора значения.
	 */
	public final Menu getSubMenu() {
		return subMenu;
	}
	/**
	 * Если пункт - список, можно оповестить при появлении...
	 * @param m меню
	 * @param isNewSubmenu было ли создано подменю, или было сделано возвращение
	 * в предыдущее?
	 */
	public final void onMenuShown(Menu m, boolean isNewSubmenu) {
	}
	/**
	 * Если пункт - список и для пункта показан некий (под?)список,
	 * такой список может позвонить сюда...
	 */
	public final void onChildSelected(MenuNode child) {
		// The chosen leaf is found by identity. An unknown child leaves selected unchanged but
		// still notifies.
		for(int c = 0; c < children.length; c++) {
			if(child == children[c]) {
				selected = c;
				updateText();
				break;
			}
		}
		// The listener gets parentMenu first, then this item.
		listener.onMenuShown(parentMenu, true);
		listener.onChildSelected(this);
	}
	/**
	 * Оповещает, щелкался ли этот пункт меню...
	 */
	public final boolean consumeFired() {
		// Returns true once per press and clears the flag.
		if(fired) {
			fired = false;
			return true;
		}
		return fired;
	}
	/**
	 * Было ли нажатие на конечный пункт..
	 */
	private boolean fired = false;
	/**
	 * Это лист?
	 */
	private boolean isLeaf;
	/**
	 * Слушаемый слушальщик..
	 */
	private ItemListener listener;
	/**
	 * Ссылка на родительское меню..
	 */
	public Menu parentMenu = null;
}
