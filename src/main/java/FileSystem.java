import java.io.IOException;

/**
 * Файловая система: общий вид для ResFileSystem и RmsFileSystem.
 * Файлы открываются по пути и дальше доступны по дескриптору.
 */
public abstract class FileSystem {
   /**
    * Открывает файл.
    * @param path путь к файлу.
    * @param access 1 - чтение, 2 - запись.
    * @return дескриптор.
    */
   public abstract int openFile(String path, int access) throws IOException;
   /**
    * Закрывает файл.
    * @param handle дескриптор.
    */
   public abstract void closeFile(int handle) throws IOException;
   /**
    * Возвращает размер файла.
    * @param handle дескриптор.
    */
   public abstract int getSize(int handle) throws IOException;
   /**
    * Читает из файла.
    * @param handle дескриптор.
    * @param buffer куда читать.
    * @param pos смещение в буфере.
    * @param length сколько данных ожидается.
    * @return сколько прочитано байт, -1 в конце файла.
    */
   public abstract int read(int handle, byte[] buffer, int pos, int length) throws IOException;
   /**
    * Пишет в файл.
    * @param handle дескриптор.
    * @param buffer данные для записи.
    * @param length сколько нужно записать.
    */
   public abstract void write(int handle, byte[] buffer, int length) throws IOException;
   /**
    * Получает список файлов в каталоге.
    * @param path имя каталога.
    * @return список файлов.
    */
   public abstract String[] listFiles(String path);
   /**
    * Удаляет файл.
    * @param path путь к файлу.
    */
   public abstract void deleteFile(String path) throws IOException;
}
