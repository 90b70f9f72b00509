import javax.microedition.lcdui.Graphics;

/**
 * Пункт меню.
 */
public interface MenuNode {
	/**
	 * Рисует пункт меню на заданной координате
	 * @param g графика.
	 * @param y координата Y.
	 * @param xstart координата X.
	 */
	void paint(Graphics g, int y, int xstart);
	/**
	 * Обработка нажатий клавиш.
	 * @param key 1 - выбор, 2 и 3 - смена значения.
	 */
	void handleKey(int key);
	/**
	 * Является ли этот пункт меню фокусируемым ?
	 */
	boolean isFocusable();
}
