import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Экран меню: название, под ним пункты по одному на строку. Вверх/вниз - фокус,
 * огонь/вправо/влево передаются пункту в фокусе.
 */
public final class Menu extends Canvas implements CommandListener {
	public Command backCommand = new Command("Назад", Command.BACK, 1);
	public String label;
	/**
	 * Пункты меню (MenuNode).
	 */
	public Vector items = new Vector();
	/**
	 * Номер пункта в фокусе.
	 */
	public int focus = 0;
	private Micro owner;
	private Menu parentMenu;
	/**
	 * Создаёт меню.
	 * @param label название.
	 * @param owner владелец.
	 * @param parentMenu родительское меню (null - главное меню).
	 * @param data данные меню (не используются).
	 */
	public Menu(String label, Micro owner, Menu parentMenu, Object data) {
		this.label = label;
		this.owner = owner;
		this.parentMenu = parentMenu;
		addCommand(backCommand);
		setCommandListener(this);
	}
	/**
	 * Добавляет пункт меню.
	 */
	public final void add(MenuNode node) {
		items.addElement(node);
	}
	protected final void paint(Graphics g) {
		int h = g.getFont().getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		g.drawString(label, 2, 0, Graphics.TOP | Graphics.LEFT);
		for(int c = 0; c < items.size(); c++) {
			if(c == focus) {
				// The focused entry gets a light bar under its line.
				g.setColor(0xC0C0FF);
				g.fillRect(0, (c+1)*h, getWidth(), h);
				g.setColor(0x000000);
			}
			((MenuNode)items.elementAt(c)).paint(g, (c+1)*h, 4);
		}
	}
	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if(action == UP) moveFocus(-1);
		else if(action == DOWN) moveFocus(1);
		else if(focus < items.size()) {
			MenuNode node = (MenuNode)items.elementAt(focus);
			if(action == FIRE) node.handleKey(1);
			else if(action == RIGHT) node.handleKey(2);
			else if(action == LEFT) node.handleKey(3);
		}
		repaint();
	}
	/**
	 * Переводит фокус на ближайший фокусируемый пункт в направлении step.
	 */
	private void moveFocus(int step) {
		for(int c = focus+step; c >= 0 && c < items.size(); c += step) {
			if(((MenuNode)items.elementAt(c)).isFocusable()) {
				focus = c;
				return;
			}
		}
	}
	/**
	 * Назад: в родительское меню, из главного - выход из программы.
	 */
	public final void commandAction(Command c, Displayable d) {
		if(parentMenu != null) owner.onMenuShown(parentMenu, false);
		else owner.notifyDestroyed();
	}
}
