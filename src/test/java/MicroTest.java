/*
 * Drives the running program the way a user would, through Program: tests press keys on menus,
 * invoke screen commands, then check selected values, what paint draws and which screen is
 * current. The file tests go through the read and write helpers and compare RecordNames with the
 * record store names. Program.start launches the emulator once per JVM, so every test shares one
 * main menu and its item state. That is why tests set or measure starting values rather than
 * assume defaults.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Работы программы, как их делает пользователь, и правила, на которых они держатся.
 */
public class MicroTest {
	/**
	 * Writes the whole text with one write call; the data is only expected to be readable after
	 * closeFile.
	 */
	private static void write(RmsFileSystem fs, String name, String text) throws Exception {
		byte[] data = text.getBytes("UTF-8");
		int h = fs.openFile(name, 2);
		fs.write(h, data, data.length);
		fs.closeFile(h);
	}
	/**
	 * The buffer is sized from getSize, and the loop stops on the first read that returns 0 or -1.
	 */
	private static String read(RmsFileSystem fs, String name) throws Exception {
		int h = fs.openFile(name, 1);
		byte[] data = new byte[fs.getSize(h)];
		int n = 0, r;
		while((r = fs.read(h, data, n, data.length-n)) > 0) n += r;
		// Once every byte is consumed, the next read must report end of file as -1.
		assertEquals(-1, fs.read(h, data, 0, 1));
		fs.closeFile(h);
		// Decoding only n bytes makes a short read show up as a mismatch rather than trailing
		// zeros.
		return new String(data, 0, n, "UTF-8");
	}
	/**
	 * A Vector gives element-by-element equals and contains for comparing listings.
	 */
	private static Vector strings(String[] a) {
		Vector v = new Vector();
		for(int c = 0; c < a.length; c++) v.addElement(a[c]);
		return v;
	}

	/**
	 * FIRE flips the value whatever it was, RIGHT sets 0 (shown as "Врублено") and LEFT sets 1
	 * ("Вырублено"); for example, before 0 becomes 1 after FIRE.
	 */
	@Test
	public void toggleFlipsOnFireAndIsSetByLeftRight() throws Exception {
		Menu m = Program.start();
		ChoiceItem sound = (ChoiceItem)m.items.elementAt(0);
		// focusOn first presses UP once per item, so focus reaches 0 whatever an earlier test
		// left.
		Program.focusOn(m, 0);
		int before = sound.selected;
		Program.key(m, Canvas.FIRE);
		assertEquals(1-before, sound.selected);
		assertTrue(Program.shown(m).contains(before == 0 ? "Вырублено" : "Врублено"));
		Program.key(m, Canvas.RIGHT);
		assertEquals(0, sound.selected);
		assertTrue(Program.shown(m).contains("Врублено"));
		Program.key(m, Canvas.LEFT);
		assertEquals(1, sound.selected);
		assertTrue(Program.shown(m).contains("Вырублено"));
	}

	@Test
	public void choiceStepsAndStopsAtBothEnds() throws Exception {
		Menu m = Program.start();
		ChoiceItem level = (ChoiceItem)m.items.elementAt(1);
		Program.focusOn(m, 1);
		// Three LEFT presses reach 0 from any of the three values and then stop, for example 2, 1,
		// 0, 0.
		for(int c = 0; c < 3; c++) Program.key(m, Canvas.LEFT);
		assertEquals(0, level.selected);
		assertTrue(Program.shown(m).contains("Лёгкая"));
		Program.key(m, Canvas.RIGHT);
		assertEquals(1, level.selected);
		for(int c = 0; c < 2; c++) Program.key(m, Canvas.RIGHT);
		assertEquals(2, level.selected);
		assertTrue(Program.shown(m).contains("Трудная"));
	}

	@Test
	public void submenuPicksValueAndBackReturns() throws Exception {
		Menu m = Program.start();
		ChoiceItem level = (ChoiceItem)m.items.elementAt(1);
		// The shared menu may hold any level from earlier tests, so the start is fixed at 0.
		level.setSelected(0);
		Program.focusOn(m, 1);
		Program.key(m, Canvas.FIRE);
		// FIRE on this item makes Micro show its submenu, and waitAway polls until the display
		// actually switches.
		Menu sub = (Menu)Program.waitAway(m);
		assertSame(level.getSubMenu(), sub);
		// The third DOWN goes past the last entry and leaves the focus on it.
		Program.focusOn(sub, 3);
		Program.key(sub, Canvas.FIRE);
		assertSame(m, Program.waitAway(sub));
		assertEquals(2, level.selected);
		assertTrue(Program.shown(m).contains("Трудная"));
		// A second FIRE shows the very same submenu object.
		Program.key(m, Canvas.FIRE);
		assertSame(sub, Program.waitAway(m));
		// Back on the submenu goes to its parent, the main menu.
		Program.command(sub, "Назад");
		assertSame(m, Program.waitAway(sub));
	}

	@Test
	public void savesListedDeletedAndBack() throws Exception {
		Menu m = Program.start();
		Program.focusOn(m, 2);
		Program.key(m, Canvas.FIRE);
		List saves = (List)Program.waitAway(m);
		assertEquals(0, saves.size());
		// Delete on an empty list must leave it empty without throwing.
		Program.command(saves, "Удалить");
		assertEquals(0, saves.size());
		Program.command(saves, "Назад");
		assertSame(m, Program.waitAway(saves));

		RmsFileSystem fs = new RmsFileSystem();
		write(fs, "sav/slot1/a.dat", "a");
		write(fs, "sav/slot1/b.dat", "b");
		// Slot names come from the directory under sav/, so four files give three entries and
		// slot1 appears once.
		write(fs, "sav/slot2/a.dat", "c");
		// slot10 only begins like slot1 and must survive its deletion.
		write(fs, "sav/slot10/a.dat", "d");
		// Focus is still on the saves item from before, and the list is rebuilt on each opening,
		// so the new files appear.
		Program.key(m, Canvas.FIRE);
		saves = (List)Program.waitAway(m);
		Vector shown = new Vector();
		for(int c = 0; c < saves.size(); c++) shown.addElement(saves.getString(c));
		assertEquals(3, shown.size());
		assertTrue(shown.contains("slot1") && shown.contains("slot2") && shown.contains("slot10"));

		saves.setSelectedIndex(shown.indexOf("slot1"), true);
		// Deleting a slot removes every file under it, both from the name table and as a record
		// store named by the decimal hash.
		Program.command(saves, "Удалить");
		assertEquals(2, saves.size());
		assertFalse(saves.getString(0).equals("slot1") || saves.getString(1).equals("slot1"));
		Vector stores = strings(RecordStore.listRecordStores());
		String[] gone = {"sav/slot1/a.dat", "sav/slot1/b.dat"};
		for(int c = 0; c < gone.length; c++) {
			assertNull(RecordNames.nameOf(gone[c].hashCode()));
			assertFalse(stores.contains(gone[c].hashCode()+""));
		}
		assertEquals("d", read(fs, "sav/slot10/a.dat"));
		Program.command(saves, "Назад");
		assertSame(m, Program.waitAway(saves));
	}

	@Test
	public void rmsFilesWrittenReadListedDeleted() throws Exception {
		Program.start();
		RmsFileSystem fs = new RmsFileSystem();
		write(fs, "doc/one.txt", "первый файл");
		write(fs, "doc/two.txt", "2");
		assertEquals("первый файл", read(fs, "doc/one.txt"));
		assertEquals("2", read(fs, "doc/two.txt"));
		Vector list = strings(fs.listFiles("doc/"));
		assertEquals(2, list.size());
		assertTrue(list.contains("one.txt") && list.contains("two.txt"));
		fs.deleteFile("doc/one.txt");
		assertEquals(strings(new String[]{"two.txt"}), strings(fs.listFiles("doc/")));
		try {
			fs.openFile("doc/never.txt", 1);
			fail();
		}
		catch(IOException e) {
		}
	}

	@Test
	public void rmsRewriteDeleteUnknownAndNamesOutliveReload() throws Exception {
		// Writing shorter text over longer must replace the content with no leftover tail.
		Program.start();
		RmsFileSystem fs = new RmsFileSystem();
		write(fs, "rule/f.txt", "длинное");
		write(fs, "rule/f.txt", "к");
		assertEquals("к", read(fs, "rule/f.txt"));
		try {
			fs.deleteFile("rule/none.txt");
			fail();
		}
		catch(IOException e) {
		}
		// The names are read back from their own store, as on the next start.
		RecordNames.load();
		assertEquals("rule/f.txt", RecordNames.nameOf("rule/f.txt".hashCode()));
		// Listing gives names relative to the directory, without the prefix.
		assertEquals(strings(new String[]{"f.txt"}), strings(fs.listFiles("rule/")));
		// A file still being written has no record yet: reading it is an IOException, and the
		// write still lands on close.
		int h = fs.openFile("rule/new.txt", 2);
		fs.write(h, new byte[]{'n'}, 1);
		try {
			fs.openFile("rule/new.txt", 1);
			fail();
		}
		catch(IOException e) {
		}
		// Closing the handle is what makes the new file readable.
		fs.closeFile(h);
		assertEquals("n", read(fs, "rule/new.txt"));
	}

	@Test
	public void arrowsMarkEntriesPastLastVisible() throws Exception {
		// The emulator must be running before fonts and images are used.
		Program.start();
		ChoiceItem item = new ChoiceItem("Уровень", 0, null, new String[]{"A", "B", "C"}, false, null, null, false);
		item.setLastVisible(0);
		Vector sub = Program.shown(item.getSubMenu());
		// With entry 0 as the last visible one, the entries past it carry icon 8; Recorder reports
		// a drawRegion at sx 64 as "icon 8", because 64 divided by the width of 8 gives 8.
		assertEquals(strings(new String[]{"Уровень:", "A", "B", "icon 8", "C", "icon 8"}), sub);
		Program.Recorder g = new Program.Recorder();
		item.setSelected(2);
		item.paint(g, 0, 0);
		assertEquals(strings(new String[]{"Уровень:", "icon 8", "C"}), g.drawn);
		// lastVisible past the end is clamped and takes every arrow away.
		item.setLastVisible(5);
		assertEquals(strings(new String[]{"Уровень:", "A", "B", "C"}), Program.shown(item.getSubMenu()));
	}
}
