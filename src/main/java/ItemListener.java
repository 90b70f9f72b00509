/**
 * Слушатель пунктов меню.
 */
public interface ItemListener {
	/**
	 * Пункт (или пункт подменю) выбран или изменил значение.
	 * @param child пункт.
	 */
	void onChildSelected(MenuNode child);
	/**
	 * Нужно показать меню.
	 * @param m меню.
	 * @param isNewSubmenu было ли создано подменю, или было сделано возвращение
	 * в предыдущее?
	 */
	void onMenuShown(Menu m, boolean isNewSubmenu);
}
