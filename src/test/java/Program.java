import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Программа в MicroEmulator (один запуск на JVM) и то, чем пользователь её водит.
 */
public final class Program {
	private static Menu mainMenu = null;
	/**
	 * Запускает программу и ждёт главное меню.
	 */
	public static synchronized Menu start() throws Exception {
		if(mainMenu == null) {
			org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "Micro"});
			for(int c = 0; c < 100 && (Micro.display == null || Micro.display.getCurrent() == null); c++) Thread.sleep(50);
			mainMenu = (Menu)Micro.display.getCurrent();
		}
		return mainMenu;
	}
	/**
	 * Ждёт, пока экраном станет не d, и возвращает новый экран.
	 */
	public static Displayable waitAway(Displayable d) throws Exception {
		for(int c = 0; c < 100 && Micro.display.getCurrent() == d; c++) Thread.sleep(50);
		return Micro.display.getCurrent();
	}
	/**
	 * Нажимает клавишу с игровым действием action (Canvas.UP, Canvas.FIRE ...).
	 */
	public static void key(Menu m, int action) {
		m.keyPressed(m.getKeyCode(action));
	}
	/**
	 * Ставит фокус на пункт n.
	 */
	public static void focusOn(Menu m, int n) {
		for(int c = 0; c < m.items.size(); c++) key(m, Canvas.UP);
		for(int c = 0; c < n; c++) key(m, Canvas.DOWN);
	}
	/**
	 * Выполняет команду экрана с надписью label, как её выбрал бы пользователь.
	 */
	public static void command(Displayable d, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener", new Class[0]);
		commands.setAccessible(true);
		listener.setAccessible(true);
		Vector v = (Vector)commands.invoke(d, new Object[0]);
		for(int c = 0; c < v.size(); c++) {
			Command cmd = (Command)v.elementAt(c);
			if(cmd.getLabel().equals(label)) ((CommandListener)listener.invoke(d, new Object[0])).commandAction(cmd, d);
		}
	}
	/**
	 * Графика, записывающая нарисованное: строки и "icon n" для значков.
	 */
	public static final class Recorder extends Graphics {
		public Vector drawn = new Vector();
		public Font getFont() {return Font.getDefaultFont();}
		public void setColor(int rgb) {}
		public void fillRect(int x, int y, int w, int h) {}
		public void drawString(String s, int x, int y, int anchor) {drawn.addElement(s);}
		public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
			drawn.addElement("icon "+(sx/Icons.widths[0]));
		}
	}
	/**
	 * Что нарисовано на меню m.
	 */
	public static Vector shown(Menu m) {
		Recorder g = new Recorder();
		m.paint(g);
		return g.drawn;
	}
}
