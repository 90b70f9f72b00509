import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Значки: одна полоса /res/icons.png, значки в ней идут слева направо.
 * 8 - стрелка вниз, 9 - стрелка вверх. Рисунков пока нет: полоса - прозрачная заглушка.
 */
public final class Icons {
	public static int[] widths = {8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
	public static int[] heights = {8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
	private static Image strip = null;
	/**
	 * Рисует значок.
	 * @param g графика.
	 * @param n номер значка.
	 * @param x координата X левого верхнего угла.
	 * @param y координата Y левого верхнего угла.
	 */
	public static void drawIcon(Graphics g, int n, int x, int y) {
		if(strip == null) {
			try {
				strip = Image.createImage("/res/icons.png");
			}
			catch(IOException e) {
				e.printStackTrace();
				return;
			}
		}
		int sx = 0;
		for(int c = 0; c < n; c++) sx += widths[c];
		g.drawRegion(strip, sx, 0, widths[n], heights[n], Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
