import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Each file lives in its own record store, named by the decimal string of the path's hashCode. The
 * whole content is held in record 1 of that store.
 */
public class RmsFileSystem extends FileSystem {
   private static final class OpenRecord {
      public ByteArrayInputStream stream;
      public ByteArrayOutputStream outStream;
      public RecordStore store;
   }
   /**
    * Хэштаблица в ней хранятся открытые файлы.
    */
   public Hashtable openFiles = new Hashtable();
   /**
    * Следующий доступный дескриптор
    */
   public int nextHandle = 1;
   /**
    * Создаёт файловую систему.
    */
   public RmsFileSystem() {
   }
   /**
    * Открывает файл.
    * @param path путь.
    * @param access 1 - чтение, 2 - запись.
    */
   public final int openFile(String path, int access) throws IOException {
      // A handle maps to one OpenRecord in openFiles. Read handles carry stream and write handles
      // carry outStream, never both.
      try {
         //Хранилище называется хешем пути.
         OpenRecord nrec = new OpenRecord();
         nrec.stream = null;
         nrec.outStream = null;
         if(access == 1) {
            //Проверим наличие имени:
            if(RecordNames.nameOf(path.hashCode()) == null) throw new IOException("Файл не найден!");
            // false means reading never creates a store, so a store that does not exist makes
            // openRecordStore throw.
            nrec.store = RecordStore.openRecordStore(path.hashCode()+"", false);
            //Открываем файловый поток...
            nrec.stream = new ByteArrayInputStream(nrec.store.getRecord(1));
         }
         else if(access == 2) {
            //Регистрируем имя, если его ещё нет:
            if(RecordNames.nameOf(path.hashCode()) == null) RecordNames.register(path);
            // true creates the store on the first write. It stays empty until closeFile adds
            // record 1.
            nrec.store = RecordStore.openRecordStore(path.hashCode()+"", true);
            nrec.outStream = new ByteArrayOutputStream();
         }
         else throw new IOException("Чё за не известную фигню ты грузишь?");
         // Handles start at 1 and only grow, so a closed handle is never reused. For example,
         // three opens return 1, 2 and 3.
         openFiles.put(new Integer(nextHandle), nrec);
         nextHandle++;
         return nextHandle-1;
      }
      catch(Exception e) {
         e.printStackTrace();
         throw new IOException(e.getMessage());
      }
   }
   /**
    * Закрывает файл
    * @param handle дескриптор.
    */
   public final void closeFile(int handle) throws IOException {
      try {
         Integer i = new Integer(handle);
         OpenRecord r = (OpenRecord)openFiles.get(i);
         if(r == null) throw new IOException("Файл не открывается, блин...");
         // The handle is removed before the store is closed, so it is unusable even if closing
         // fails.
         openFiles.remove(i);
         if(r.outStream == null && r.stream != null) {
            r.stream.close();
            r.stream = null;
            r.store.closeRecordStore();
         }
         else if(r.outStream != null) {
            // Writes are buffered in memory and reach the store only here, as a single record.
            byte[] data = r.outStream.toByteArray();
            // On a fresh store addRecord creates record 1. Later closes overwrite record 1 in
            // place.
            try {
               if(r.store.getNumRecords() < 1) {
                  //осталось добавить
                  r.store.addRecord(data,0,data.length);
               } else r.store.setRecord(1, data, 0, data.length);
            }
            finally {
               r.store.closeRecordStore();
            }
         }
      }
      catch(Exception e) {
         throw new IOException(e.getMessage());
      }
   }
   /**
    * Возвращает размер файла.
    * @param handle Идентификатор файла
    */
   public final int getSize(int handle) throws IOException {
      try {
         OpenRecord r = (OpenRecord)openFiles.get(new Integer(handle));
         if(r == null) throw new IOException("Файл не открывается, блин...");
         // The size comes from record 1 of the store, not from output buffered since the handle
         // was opened.
         return r.store.getRecordSize(1);
      }
      catch(Exception e) {
         throw new IOException(e.getMessage());
      }
   }
   /**
    * Читает из файла
    * @param handle Идентификатор файла
    * @param buffer куда читать.
    * @param pos смещение в буфере.
    * @param length сколько данных ожидается.
    * @return сколько прочитано байт..
    */
   public final int read(int handle, byte[] buffer, int pos, int length) throws IOException {
      try {
         OpenRecord r = (OpenRecord)openFiles.get(new Integer(handle));
         if(r == null) throw new IOException("Файл не открывается, блин...");
         // Only read handles have a stream. At the end of the record the read returns -1.
         return r.stream.read(buffer, pos, length);
      }
      catch(Exception e) {
         throw (IOException)e;
      }
   }
   /**
    * Пишет в файл.
    * @param handle Идентификатор файла
    * @param buffer данные для записи.
    * @param length сколько нужно записать.
    */
   public final void write(int handle, byte[] buffer, int length) throws IOException {
      try {
         OpenRecord r = (OpenRecord)openFiles.get(new Integer(handle));
         if(r == null) throw new IOException("Файл не открывается, блин...");
         // Bytes are always taken from offset 0 of buffer, so buffer must hold at least length
         // bytes.
         r.outStream.write(buffer, 0, length);
      }
      catch(Exception e) {
         throw (IOException)e;
      }
   }
   /**
    * Получает список файлов в каталоге.
    * @param name имя каталога.
    * @return список файлов.
    */
   public final String[] listFiles(String name) {
      // The root holds a single directory, "rms/".
      if(name.equals("/")) {
         String[] s = new String[1];
         s[0] = "rms/";
         return s;
      }
      else {
         String[] files = RecordStore.listRecordStores();
         // null means there are no stores yet.
         if(files == null) files = new String[0];
         Vector result = new Vector();
         for(int i = 0; i < files.length; i++) {
            int rsNum = -1;
            try {
               // Stores whose names are not decimal numbers are skipped.
               rsNum = Integer.parseInt(files[i]);
            }
            catch(NumberFormatException e) {
               continue;
            }
            String fname = RecordNames.nameOf(rsNum);
            // Names match by plain string prefix, and the prefix is cut from the result. For
            // example, "/rms/a/b" listed under "/rms/" gives "a/b".
            if(fname.startsWith(name)) {
               result.addElement(fname.substring(name.length()));
            }
         }
         String[] p = new String[result.size()];
         result.copyInto(p);
         return p;
      }
   }
   /**
    * Удаляет файл.
    * @param filename путь к удаляемому файлу.
    */
   public final void deleteFile(String filename) throws IOException {
      try {
         if(RecordNames.nameOf(filename.hashCode()) == null) throw new IOException("Файл не...(exists - это вышел?)");
         // The store is deleted before the name is unregistered, so a failed delete leaves the
         // name registered.
         RecordStore.deleteRecordStore(filename.hashCode()+"");
         RecordNames.unregister(filename.hashCode());
      }
      catch(Exception e) {
         // Any failure, including an unknown name, is rethrown as an IOException carrying only the
         // message.
         throw new IOException(e.getMessage());
      }
   }
}
