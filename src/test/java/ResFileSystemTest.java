/*
 * Checks ResFileSystem against the resources listed in /fs.dat. It lists the root and /res/, and
 * reads icons.png back in 16-byte chunks to compare with the source file. It also checks that
 * write-mode opens, writes, deletes and unlisted names fail with IOException.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Файлы ресурсов, перечисленные в /fs.dat.
 */
public class ResFileSystemTest {
	@Test
	public void listsAndReadsShippedFile() throws Exception {
		ResFileSystem fs = new ResFileSystem();
		// Directory entries keep their trailing slash.
		assertArrayEquals(new String[]{"res/"}, fs.listFiles("/"));
		assertArrayEquals(new String[]{"icons.png"}, fs.listFiles("/res/"));
		File f = new File("src/main/resources/res/icons.png");
		byte[] want = new byte[(int)f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		in.readFully(want);
		in.close();
		int h = fs.openFile("/res/icons.png", 1);
		assertEquals(want.length, fs.getSize(h));
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		byte[] buf = new byte[16];
		int n;
		while((n = fs.read(h, buf, 0, buf.length)) != -1) got.write(buf, 0, n);
		assertArrayEquals(want, got.toByteArray());
		fs.closeFile(h);
		// Once the handle is closed, reading through it must throw.
		try {
			fs.read(h, buf, 0, 1);
			fail();
		}
		catch(IOException e) {
		}
	}

	@Test
	public void refusesWritesDeletesAndUnlistedNames() throws Exception {
		ResFileSystem fs = new ResFileSystem();
		// The labels go to fail so that a case that does not throw names itself.
		String[] refused = {"open 2", "write", "delete", "open unlisted"};
		for(int c = 0; c < refused.length; c++) {
			// Each attempt has its own try, so one refusal does not skip the rest.
			try {
				if(c == 0) fs.openFile("/res/icons.png", 2);
				else if(c == 1) fs.write(fs.openFile("/res/icons.png", 1), new byte[1], 1);
				else if(c == 2) fs.deleteFile("/res/icons.png");
				else fs.openFile("/res/none.png", 1);
				fail(refused[c]);
			}
			catch(IOException e) {
			}
		}
	}
}
