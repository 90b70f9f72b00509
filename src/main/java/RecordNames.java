import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Таблица имён файлов RmsFileSystem: хранилище файла называется хешем его имени,
 * а само имя хранится здесь. Имена лежат в хранилище "names", по записи на имя
 * (название - не число, поэтому списки файлов его пропускают).
 */
public final class RecordNames {
   /**
    * Имена по хешу.
    */
   private static Hashtable names = new Hashtable();
   /**
    * Номера записей имён по хешу.
    */
   private static Hashtable recordIds = new Hashtable();
   private static RecordStore store;
   /**
    * Открывает (или создаёт) хранилище имён и загружает из него таблицу.
    */
   public static void load() throws IOException {
      try {
         store = RecordStore.openRecordStore("names", true);
         names = new Hashtable();
         recordIds = new Hashtable();
         RecordEnumeration e = store.enumerateRecords(null, null, false);
         while(e.hasNextElement()) {
            int id = e.nextRecordId();
            String name = new String(store.getRecord(id), "UTF-8");
            names.put(new Integer(name.hashCode()), name);
            recordIds.put(new Integer(name.hashCode()), new Integer(id));
         }
      }
      catch(RecordStoreException e) {
         throw new IOException(e.getMessage());
      }
   }
   /**
    * Возвращает имя по его хешу.
    * @param hash хеш имени.
    * @return имя или null, если такого нет.
    */
   public static String nameOf(int hash) {
      return (String)names.get(new Integer(hash));
   }
   /**
    * Регистрирует имя.
    * @param name имя файла.
    */
   public static void register(String name) throws IOException {
      try {
         byte[] data = name.getBytes("UTF-8");
         int id = store.addRecord(data, 0, data.length);
         names.put(new Integer(name.hashCode()), name);
         recordIds.put(new Integer(name.hashCode()), new Integer(id));
      }
      catch(RecordStoreException e) {
         throw new IOException(e.getMessage());
      }
   }
   /**
    * Удаляет имя.
    * @param hash хеш имени.
    */
   public static void unregister(int hash) throws IOException {
      Integer id = (Integer)recordIds.remove(new Integer(hash));
      names.remove(new Integer(hash));
      if(id == null) return;
      try {
         store.deleteRecord(id.intValue());
      }
      catch(RecordStoreException e) {
         throw new IOException(e.getMessage());
      }
   }
}
