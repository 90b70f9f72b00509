import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Read-only files taken from the application's resources. Sizes and the file list come from
 * /fs.dat, which holds one "name,size" line per file.
 */
public class ResFileSystem extends FileSystem {
    /**
     * Одна открытая запись.
     */
    private static final class OpenResource {
        public InputStream stream;
        public int size;
    }
    /**
     * Хэштаблица в ней хранятся открытые файлы.
     */
    public Hashtable openStreams = new Hashtable();
    /**
     * Следующий доступный дескриптор
     */
    public int nextHandle = 1;

    /**
     * Создаёт файловую систему.
     */
    public ResFileSystem() {
    }
    /**
     * Открывает ресурс.
     * @param path путь к файлу ресурса.
     * @param access 1 - чтение, 2 - запись (не поддерживается).
     */
    public final int openFile(String path, int access) throws IOException {
        // Only access 2 is refused; any other value opens the file for reading.
        if(access == 2) throw new IOException("Нельзя открыть файл для записи");
        OpenResource nres = new OpenResource();
        //Размер файла берём из /fs.dat (строки вида имя,размер):
        //выделим имя файла:
        String fileName = path.substring(path.lastIndexOf('/')+1);
        InputStream fb = getClass().getResourceAsStream("/fs.dat");
        String str;
        int size = 0;
        // Scanning stops at the first empty line or at the end of the stream, since both give "".
        while((str = readLine(fb)).length() > 0) {
            // A ',' must follow the name directly, so "map" does not match a line for "map2".
            if(str.startsWith(fileName)) if(str.charAt(fileName.length()) == ',') {
                //Вот она, нашли!
                size = Integer.parseInt(str.substring(fileName.length()+1, str.length()-1), 10);
                break;
            }
        }
        fb.close();
        // An empty str means the scan ended without a match.
        if(str.length() < 1) throw new IOException("Файл не найден");
        nres.size = size;
        nres.stream = getClass().getResourceAsStream(path);
        if(nres.stream == null) throw new IOException("Файл не открывается! Кто-то заперся изнутри:)");
        // Handles count up from 1 and are never reused.
        openStreams.put(new Integer(nextHandle), nres);
        nextHandle++;
        return nextHandle-1;
    }
    /**
     * Закрывает файл.
     * @param handle дескриптор.
     */
    public final void closeFile(int handle) throws IOException {
        // The entry stays in openStreams after closing, so getSize still answers for this handle.
        OpenResource res = (OpenResource)openStreams.get(new Integer(handle));
        if(res == null) throw new IOException("Файл не открыт");
        res.stream.close();
    }
    /**
     * Определяет размер файла.
     * @param handle дескриптор.
     */
    public final int getSize(int handle) throws IOException {
        OpenResource res = (OpenResource)openStreams.get(new Integer(handle));
        if(res == null) throw new IOException("Файл не открыт");
        return res.size;
    }
    /**
     * Читает из файла
     * @param handle дескриптор.
     * @param buffer буфер, куда нужно поместить данные.
     * @param pos начальная позиция в буфере, куда их поместить.
     * @param length сколько данных нужно считать.
     *
     * @return сколько данных было действительно прочитано.
     */
    public final int read(int handle, byte[] buffer, int pos, int length) throws IOException {
        OpenResource res = (OpenResource)openStreams.get(new Integer(handle));
        if(res == null) throw new IOException("Файл не открыт");
        return res.stream.read(buffer, pos, length);
    }
    /**
     * Запись в ресурсы не поддерживается.
     * @param handle дескриптор.
     * @param buffer буфер, откуда данные нужно зачать
     * @param length сколько данных нужно записать.
     */
    public final void write(int handle, byte[] buffer, int length) throws IOException {
        throw new IOException("Не супортед ещё.");
    }
    /**
     * Получает список файлов в каталоге.
     * @param path имя каталога.
     * @return список файлов.
     */
    public final String[] listFiles(String path) {
        if(path.equals("/")) {
            String[] s = new String[1];
            s[0] = "res/";
            return s;
        }
        if(path.startsWith("/res/")) {
            try {
                InputStream fb = getClass().getResourceAsStream("/fs.dat");
                String str;
                Vector files = new Vector();
                while((str = readLine(fb)).length() > 0) {
                    // The size part is dropped, and lastIndexOf keeps commas inside names. Every
                    // path under /res/ gets the same full list.
                    String fnm = str.substring(0, str.lastIndexOf(','));
                    files.addElement(fnm);
                }
                fb.close();
                String[] s = new String[files.size()];
                files.copyInto(s);
                return s;
            }
            catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        else return null;
    }
    /**
     * Удаляет файл
     * @param ffn путь к файлу.
     */
    public final void deleteFile(String ffn) throws IOException {
        throw new IOException("Не супортед ещё.");
    }
    /**
     * Читает строчку из потока.
     * @param s поток.
     * @return читаемая строчка.
     */
    public static String readLine(InputStream s) throws IOException {
        String str = "";
        int b;
        // Bytes are read one at a time and each becomes one char, so only single-byte text comes
        // through unchanged. The '\n' is not included, and the end of the stream returns what was
        // read so far, possibly "".
        while((b = s.read()) != '\n') {
            if(b == -1) return str;
            str += (char)b;
        }
        return str;
    }
}
