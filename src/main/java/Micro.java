import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Мидлет: загружает таблицу имён файлов и показывает главное меню.
 */
public class Micro extends MIDlet implements ItemListener {
   /**
    * Дисплей программы.
    */
   public static Display display;
   /**
    * Главное меню.
    */
   public Menu mainMenu;
   /**
    * Пункт, открывающий список сохранений.
    */
   private ChoiceItem savesItem;

   protected void startApp() throws MIDletStateChangeException {
      // After a pause the menu is already built and stays as it is.
      if(mainMenu != null) return;
      display = Display.getDisplay(this);
      try {
         RecordNames.load();
      }
      catch(IOException e) {
         throw new MIDletStateChangeException(e.getMessage());
      }
      mainMenu = new Menu("Меню", this, null, null);
      mainMenu.add(new ChoiceItem("Звук", 0, this, null, true, this, mainMenu, false));
      mainMenu.add(new ChoiceItem("Сложность", 1, this,
            new String[]{"Лёгкая", "Средняя", "Трудная"}, false, this, mainMenu, false));
      savesItem = new ChoiceItem("Сохранения", 0, this, null, false, this, mainMenu, true);
      mainMenu.add(savesItem);
      display.setCurrent(mainMenu);
   }
   protected void pauseApp() {
   }
   protected void destroyApp(boolean unconditional) {
   }
   /**
    * Пункт главного меню выбран: открывает подменю выбора или список сохранений.
    */
   public void onChildSelected(MenuNode child) {
      if(child == savesItem) new SaveListScreen(mainMenu);
      else if(((ChoiceItem)child).consumeFired()) display.setCurrent(((ChoiceItem)child).getSubMenu());
   }
   /**
    * Показывает меню.
    */
   public void onMenuShown(Menu m, boolean isNewSubmenu) {
      display.setCurrent(m);
   }
}
