import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

/**
 * Saves are files whose registered names start with "sav/". A save's name is the path segment that
 * follows "sav/".
 */
public final class SaveListScreen implements CommandListener {
   /**
    * Показ списка сохранок.
    * <br>Это - меню с командами "назад", "удалить".
    */
   public Command backCommand = new Command("Назад", Command.BACK, 1);
   public Command deleteCommand = new Command("Удалить", Command.SCREEN, 1);
   public List savesList = new List("Сохранения игр", List.IMPLICIT);
   /**
    * На какой экран нужно вернуться после окончания работы?
    */
   public Displayable returnScreen;
   public SaveListScreen(Displayable returnScreen) {
      this.returnScreen = returnScreen;
      savesList.addCommand(backCommand);
      savesList.addCommand(deleteCommand);
      savesList.setCommandListener(this);
      reloadSaves();
      // The constructor shows the list itself, so creating the screen is enough to display it.
      Micro.display.setCurrent(savesList);
   }
   /**
    * Обновляет список сохранений игр.
    */
   private void reloadSaves() {
      savesList.deleteAll();
      String[] recordStores = RecordStore.listRecordStores();
      // null means there are no stores yet.
      if(recordStores == null) recordStores = new String[0];
      Hashtable savesTable = new Hashtable();
      for(int j = 0; j < recordStores.length; j++) {
         int storeIndex;
         try {
            storeIndex = Integer.parseInt(recordStores[j]);
         }
         catch(NumberFormatException e) {
            continue;
         }
         String recordName = RecordNames.nameOf(storeIndex);
         if(recordName.startsWith("sav/")) {
            //Добавляем, в случае, если такого сохранения ещё нет:
            String saveName = recordName.substring(4);
            // For example, "sav/slot1/map.dat" gives "slot1". Names under "sav/" must contain
            // another '/' after the save name.
            saveName = saveName.substring(0, saveName.indexOf('/'));
            // One list entry per save, however many files the save holds.
            if(savesTable.get(saveName) == null) {
               savesTable.put(saveName, saveName);
               savesList.append(saveName, null);
            }
         }
      }
   }
   /**
    * Удаляет сохранение игры по названию, вместе со всеми файлами в нём.
    * @param saveName название сохранения.
    */
   private static void deleteSave(String saveName) {
      //Просто перебираем все имена, и начинающиеся с sav/[saveName]/ - типа удаляем...
      try {
         String[] recordStores = RecordStore.listRecordStores();
         //Удаляем записи-имена файлов...
         for(int j = 0; j < recordStores.length; j++) {
            int storeIndex;
            try {
               storeIndex = Integer.parseInt(recordStores[j]);
            }
            catch(NumberFormatException e) {
               continue;
            }
            String recordName = RecordNames.nameOf(storeIndex);
            // The trailing '/' stops "slot1" from also matching "slot10".
            if(recordName.startsWith("sav/" + saveName + "/")) {
               // The store is deleted by its numeric name, and the name is unregistered by the
               // hash of the full name.
               RecordStore.deleteRecordStore(storeIndex + "");
               RecordNames.unregister(recordName.hashCode());
            }
         }
      }
      catch(Exception e) {
         // A failure ends the loop, and stores already deleted stay deleted.
         System.out.println("Не могу удалить савы!");
      }
   }
   /**
    * Обрабатывает команды списка сохранений.
    */
   public final void commandAction(Command c, Displayable d) {
      if(c == deleteCommand) {
         //Удаляем сохранение:
         int selected = savesList.getSelectedIndex();
         // -1 means nothing is selected, for example when the list is empty.
         if(selected < 0) return;
         deleteSave(savesList.getString(selected));
         // The list is rebuilt from the stores so it shows only what remains.
         reloadSaves();
      }
      else if(c == backCommand) {
         //Возвращаемся обратно:
         Micro.display.setCurrent(returnScreen);
      }
   }
}
