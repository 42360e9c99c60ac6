package ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;

import Interface.Mytranslator;
import biz.Certificate;
import biz.HttpServer;
import biz.configclass;
import biz.searchFolder;
import licenceserver.RefusingLicenceServer;

/** The jobs run from the window as main builds it: the listeners' own MainUI members, one window for the class. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainUITest {
	static final Display display = Display.getDefault();
	static byte[] savedConfig;
	@TempDir
	static Path tmp;
	static Path docs;

	/**
	 * Takes the first declared method with this name and argument count. Overloads with the same
	 * count are not told apart. Pass a null owner for static methods.
	 */
	static Object call(Object owner, String name, Object... args) throws Exception {
		for (Method m : MainUI.class.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(owner, args);
			}
		throw new AssertionError("no method " + name);
	}

	static Object field(String name) throws Exception {
		Field f = MainUI.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void resetConfig() throws Exception {
		Field single = configclass.class.getDeclaredField("SINGLE_config");
		single.setAccessible(true);
		single.set(null, null);
	}

	/** Pumps events until done holds, for at most 30 seconds. */
	static void await(BooleanSupplier done) {
		// Waits 30 s at most. It sleeps 10 ms only when no event was pending, so it does not spin.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!display.readAndDispatch())
				try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
	}

	/** The first control of type in an open dialog (not the main window) whose text starts with text. */
	static <T extends Control> T find(Class<T> type, String text) {
		// The main window is skipped, so only controls of an open dialog are matched.
		for (Shell s : display.getShells())
			if (s != MainUI.shlmain && !s.isDisposed()) {
				T c = find(s, type, text);
				if (c != null)
					return c;
			}
		return null;
	}

	/**
	 * Searches depth first in child order and returns the first match.
	 */
	static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && text(c).startsWith(text))
				return type.cast(c);
			if (c instanceof Composite) {
				T found = find((Composite) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Selects a dialog's button; a check box is checked first. */
	static void click(String text) {
		Button b = find(Button.class, text);
		// The state is set before the event is sent, because programmatic setSelection sends no
		// Selection event of its own.
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			b.setSelection(true);
		b.notifyListeners(SWT.Selection, new Event());
	}

	static void notify(Object widget) {
		((org.eclipse.swt.widgets.Widget) widget).notifyListeners(SWT.Selection, new Event());
	}

	/** Answers the native message box that opens next (it has no widget to notify) as its button response would. */
	static Runnable answerBox(int response) {
		// A native message box has no SWT children to notify. Every 300 ms this checks
		// Display.modalDialog. Once it is a MessageBox, it emits the GTK "response" signal on its
		// handle. The "\0" ends the C string.
		Runnable answer = new Runnable() {
			public void run() {
				try {
					Field modal = Display.class.getDeclaredField("modalDialog"), handle = MessageBox.class.getDeclaredField("handle");
					modal.setAccessible(true);
					handle.setAccessible(true);
					if (modal.get(display) instanceof MessageBox) {
						OS.g_signal_emit_by_name(handle.getLong(modal.get(display)), "response\0".getBytes(), response);
						return;
					}
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
				// No box is open yet, so it checks again later. It answers one box, then stops.
				display.timerExec(300, this);
			}
		};
		display.timerExec(300, answer);
		// The runnable is returned so a caller can cancel a pending poll with timerExec(-1, ...).
		return answer;
	}

	static void select(String name) {
		Table table = MainUI.myPageableTable.getTable().getInnerTable();
		table.setSelection(rows().indexOf(name));
	}

	static String path(String name) {
		return docs.resolve(name).toString();
	}

	static MenuItem menuItem(Menu menu, String key) {
		// The Show event is sent first, so items made or renamed when the menu opens exist before
		// they are searched.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (t(key).equals(item.getText()))
				return item;
		return fail("no menu item " + key);
	}

	static String clipboard() {
		Clipboard cb = new Clipboard(display);
		try {
			return (String) cb.getContents(TextTransfer.getInstance());
		} finally {
			cb.dispose();
		}
	}

	/**
	 * Control has no getText. Controls without one give "", so find(type, "") returns the first
	 * control of that type.
	 */
	static String text(Control c) {
		try {
			return String.valueOf(c.getClass().getMethod("getText").invoke(c));
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	/** Waits until the window's index/search thread has ended and its results are shown. */
	static void awaitWorker() {
		// The worker is recognised by its thread name. The events are then drained, so results it
		// queued for the window are shown.
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(th -> th.isAlive() && UtilityClass._threadCreateIndexThreadOrSearch.equals(th.getName())));
		while (display.readAndDispatch());
	}

	/** The file names in the result table's current page. */
	static List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (TableItem item : MainUI.myPageableTable.getTable().getItems())
			names.add(new File(item.getText(0)).getName());
		return names;
	}

	static List<String> search(String key) {
		MainUI.txtSearchString.setText(key);
		MainUI.Search();
		awaitWorker();
		return rows();
	}

	static String t(String key) {
		return Mytranslator.getInstance().getTranslate(key);
	}

	@BeforeAll
	static void buildWindow() throws Exception {
		savedConfig = Files.readAllBytes(Path.of("config.xml"));
		resetConfig();
		docs = Files.createDirectories(tmp.resolve("docs"));
		Files.writeString(docs.resolve("notes.txt"), "apple banana\ncherry\nkiwi and apple\n");
		Files.writeString(docs.resolve("plan.txt"), "zebra apple\n");
		try (PDDocument doc = new PDDocument()) {
			// Two pages, with "apple" only on the first, so the preview has a next and a previous
			// page.
			for (String text : new String[] { "apple page 1", "page 2" }) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream c = new PDPageContentStream(doc, page)) {
					c.beginText();
					c.setFont(PDType1Font.HELVETICA, 12);
					c.newLineAtOffset(50, 700);
					c.showText(text);
					c.endText();
				}
			}
			doc.save(docs.resolve("report.pdf").toFile());
		}
		configclass cfg = configclass.getInstance("config.xml");
		cfg.setIndexDir(tmp.resolve("index").toString());
		searchFolder sf = new searchFolder();
		sf.initData("docs", docs.toString(), "", true, true, 0);
		cfg.setSearchFolder(sf);
		// Saved before the window is built, so the window reads this index directory and folder.
		cfg.Save();
		// As main: the window, the settings, the licence dialog (the trial is continued), the contents.
		MainUI.shlmain = new Shell(display);
		call(null, "InitConfig");
		// ShowRegisterNoticeDlg blocks in the licence dialog, so the trial click is queued first.
		display.asyncExec(() -> click(t("Trial1")));
		assertEquals(true, call(null, "ShowRegisterNoticeDlg", display));
		call(null, "InitBizObjects");
		call(MainUI.mainUI, "initResource", display);
		MainUI.InitDisplayMode();
		call(null, "CreateContents", display);
		MainUI.shlmain.open();
		MainUI.Iconize();
	}

	@AfterAll
	static void restore() throws Exception {
		if (MainUI.shlmain != null && !MainUI.shlmain.isDisposed())
			MainUI.shlmain.dispose();
		Files.write(Path.of("config.xml"), savedConfig);
		resetConfig();
	}

	@Test
	@Order(1)
	void imagesAndTextsLoad() throws Exception {
		for (Field f : MainUI.class.getDeclaredFields())
			if (f.getType() == Image.class) {
				f.setAccessible(true);
				assertNotNull(f.get(null), f.getName());
			}
		assertTrue(MainUI.shlmain.getText().startsWith(t("Title") + t("Version")), MainUI.shlmain.getText());
	}

	@Test
	@Order(1)
	void anExitBeforeAnySearchKeepsTheSavedSplit() throws Exception {
		// The result pane is hidden until the first search; the split saved before stays saved.
		assertEquals(0, ((org.eclipse.swt.custom.SashForm) field("sash")).getWeights()[0]);
		int[] saved = (int[]) field("savedSashWeights");
		call(null, "SaveWindowsStatebeforeShellDispose");
		// The split is stored as "first:second".
		assertEquals(saved[0] + ":" + saved[1], configclass.getInstance("config.xml").getWeight());
	}

	@Test
	@Order(2)
	void indexesThenSearchesContentsAndFileNames() throws Exception {
		MainUI.mainUI.CreateIndexData(true, false);
		awaitWorker();
		assertEquals(t("DirIndexCreated"), MainUI.statusLabel.getText());
		// The result order is not asserted here, so the names are sorted.
		assertEquals(List.of("notes.txt", "plan.txt", "report.pdf"), search("apple").stream().sorted().toList());
		assertEquals(List.of("notes.txt"), search("kiwi"));

		// The file-name radio button, then typing in the box.
		MainUI.RdoSeachFilename.setSelection(true);
		MainUI.RdoSearchContent.setSelection(false);
		MainUI.RdoSeachFilename.notifyListeners(SWT.Selection, new Event());
		try {
			MainUI.txtSearchString.setText("pla");
			MainUI.SearchTextChange("pla");
			awaitWorker();
			assertEquals(List.of("plan.txt"), rows());
		} finally {
			// Content search is restored even on failure, because the later tests search contents.
			MainUI.RdoSearchContent.setSelection(true);
			MainUI.RdoSeachFilename.setSelection(false);
			MainUI.RdoSearchContent.notifyListeners(SWT.Selection, new Event());
			awaitWorker();
		}
	}

	@Test
	@Order(3)
	void anUpdateRunsToItsEndWhenTheSearchBeforeItEndsLater() throws Exception {
		// As the Options handler: the search waits at its first hit for the window when the update
		// starts, so it ends after the update has begun.
		MainUI.txtSearchString.setText("apple");
		MainUI.Search();
		long end = System.currentTimeMillis() + 30000;
		// This loop pumps no events. A search waiting at its first hit for the window stays held
		// there until the update starts.
		while (Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> UtilityClass._threadCreateIndexThreadOrSearch
				.equals(e.getKey().getName()) && Arrays.toString(e.getValue()).contains("OnFindLineData")))
			assertTrue(System.currentTimeMillis() < end, "timed out");
		// a stopped update reports its cancel in a message box
		Runnable answer = answerBox(SWT.OK);
		try {
			// Progress is reset to "0", so "100" below shows that the update ran to its end.
			configclass.getInstance("config.xml").setProgress("0");
			MainUI.mainUI.CreateIndexData(true, false);
			awaitWorker();
		} finally {
			// Cancels the poll if no cancel box came, so it cannot answer a box of a later test.
			display.timerExec(-1, answer);
		}
		assertEquals("100", configclass.getInstance("config.xml").getProgress());
		assertEquals(List.of("notes.txt", "plan.txt", "report.pdf"), rows().stream().sorted().toList());
	}

	@Test
	@Order(2)
	void aFirstFileNameSearchFromTheWorkerThreadShowsItsResults() throws Exception {
		MainUI.RdoSeachFilename.setSelection(true);
		MainUI.RdoSearchContent.setSelection(false);
		MainUI.RdoSeachFilename.notifyListeners(SWT.Selection, new Event());
		awaitWorker();
		// As before the first search of the session.
		Field first = MainUI.class.getDeclaredField("bFirstSearchDone");
		first.setAccessible(true);
		// Forces the path taken by the session's first search.
		first.set(null, false);
		// An exception on the other thread would not fail the test, so it is kept and checked
		// here.
		Throwable[] error = new Throwable[1];
		try {
			Thread worker = new Thread(() -> {
				try {
					MainUI.SearchFileName("pla");
				} catch (Throwable e) {
					error[0] = e;
				}
			}, UtilityClass._threadCreateIndexThreadOrSearch);
			worker.start();
			await(() -> !worker.isAlive());
			awaitWorker();
			assertNull(error[0]);
			assertEquals(List.of("plan.txt"), rows());
		} finally {
			MainUI.RdoSearchContent.setSelection(true);
			MainUI.RdoSeachFilename.setSelection(false);
			MainUI.RdoSearchContent.notifyListeners(SWT.Selection, new Event());
			awaitWorker();
		}
	}

	@Test
	@Order(3)
	void sortsByNameBothWays() throws Exception {
		search("apple");
		notify(field("itemZ2A"));
		awaitWorker();
		// Z to A reverses the three names.
		assertEquals(List.of("report.pdf", "plan.txt", "notes.txt"), rows());
		assertTrue(((ToolItem) field("itemZ2A")).getSelection());
		notify(field("itemA2Z"));
		awaitWorker();
		assertEquals(List.of("notes.txt", "plan.txt", "report.pdf"), rows());
	}

	@Test
	@Order(4)
	void filtersByTypeAndClearsTheFilter() throws Exception {
		search("apple");
		// The filter dialog is modal inside the handler, so its clicks are queued before the item
		// is selected.
		display.asyncExec(() -> {
			click(t("FileTypeFilter"));
			click("*.pdf");
			click("OK");
		});
		notify(field("itemFilter"));
		awaitWorker();
		assertEquals(List.of("report.pdf"), rows());
		ToolItem clear = (ToolItem) field("itemClear");
		assertTrue(clear.getEnabled());
		notify(clear);
		awaitWorker();
		assertEquals(3, rows().size());
	}

	@Test
	@Order(5)
	void pagesThroughResults() {
		int pageSize = UtilityClass.PageSize;
		// With two rows a page, the three hits make two pages. The second page holds the last row.
		// The page size is restored in finally.
		UtilityClass.PageSize = 2;
		try {
			assertEquals(2, search("apple").size());
			assertEquals(2, MainUI.myPageableTable.getController().getTotalPages());
			List<String> first = rows();
			MainUI.myPageableTable.getController().setCurrentPage(1);
			assertEquals(1, rows().size());
			assertFalse(first.contains(rows().get(0)));
		} finally {
			UtilityClass.PageSize = pageSize;
		}
	}

	@Test
	@Order(6)
	void showsFullTextMatchedLinesAbstractAndPreview() throws Exception {
		search("apple");
		select("notes.txt");
		MyText text = MainUI.txthitDetails;
		// Cleared, so the waits below see only the new text.
		text.setText("");
		MainUI.textView();
		await(() -> text.getText().contains("kiwi and apple"));
		// Both hits highlighted, the first one selected.
		await(() -> text.getStyleRanges().length == 2 && text.getSelectionCount() > 0);
		assertEquals(0, text.getSelection().x);
		notify(MainUI.btnFindNext);
		// The second hit is in "kiwi and apple", the third line. "kiwi and " is 9 characters, so
		// the hit is at line offset + 9.
		assertEquals(text.getOffsetAtLine(2) + 9, text.getSelection().x);
		notify(MainUI.btnFindPrev);
		assertEquals(0, text.getSelection().x);

		MainUI.lineView();
		// Only the lines holding "apple" are shown, each numbered from 1.
		await(() -> text.getText().equals("1: apple banana\n3: kiwi and apple\n"));
		await(() -> MainUI.lineViewItem.getSelection());
		text.setText("");
		MainUI.abstractView();
		await(() -> text.getText().contains("apple banana"));
		await(() -> MainUI.abstractViewItem.getSelection());

		// A two-page PDF in the preview, paged forward and back.
		select("report.pdf");
		call(null, "PDFView");
		String pdf = path("report.pdf");
		assertEquals(pdf, PreviewBrowser.currentUrl);
		// On the first of the two pages only a next page exists. After moving on, only a previous
		// one does.
		assertTrue(MainUI.mainUI.hasNext(pdf));
		assertFalse(MainUI.mainUI.hasPrevious(pdf));
		MainUI.mainUI.BrowseNext(pdf);
		assertFalse(MainUI.mainUI.hasNext(pdf));
		assertTrue(MainUI.mainUI.hasPrevious(pdf));
		MainUI.mainUI.BrowsePrevious(pdf);
		assertTrue(MainUI.mainUI.hasNext(pdf));
	}

	@Test
	@Order(7)
	void opensAResultAndFindsItAgainInRecentFiles() throws Exception {
		search("zebra");
		select("plan.txt");
		// Opening plan.txt puts it into the recent files. The later "kiwi" search changes the box,
		// so the recent-files dialog must bring back "zebra".
		call(null, "OpenCurFile", false);
		search("kiwi");
		display.asyncExec(() -> {
			find(Table.class, "").setSelection(0);
			click(t("OpenFile"));
		});
		notify(field("itemRecentFile"));
		awaitWorker();
		assertEquals("zebra", MainUI.txtSearchString.getText());
		TableItem[] selected = MainUI.myPageableTable.getTable().getSelection();
		assertEquals(path("plan.txt"), selected[0].getText(0));
	}

	@Test
	@Order(8)
	void copiesThePathAndSharesTheFile() throws Exception {
		search("kiwi");
		select("notes.txt");
		Menu menu = MainUI.myPageableTable.getTable().getInnerTable().getMenu();
		notify(menuItem(menu, "FilenameCopy"));
		assertEquals(path("notes.txt"), clipboard());

		// Armed for the message box that sharing shows.
		answerBox(SWT.OK);
		notify(menuItem(menu, "ShareFile"));
		String link = HttpServer.getHttpServerlink() + "/notes.txt";
		assertTrue(clipboard().contains(link), clipboard());
		// The file is fetched over HTTP and must match its source. The public copy is removed
		// afterwards.
		await(() -> new File(HttpServer.getPublicFolder(), "notes.txt").exists());
		try (java.io.InputStream in = new java.net.URL(link).openStream()) {
			assertEquals(Files.readString(docs.resolve("notes.txt")), new String(in.readAllBytes(), "UTF-8"));
		} finally {
			new File(HttpServer.getPublicFolder(), "notes.txt").delete();
		}
	}

	@Test
	@Order(9)
	void exportsTheListAsText() throws Exception {
		search("apple");
		// Taken one second early, so an exported file whose time is rounded down still counts.
		long start = System.currentTimeMillis() - 1000;
		notify(menuItem(MainUI.myPageableTable.getTable().getInnerTable().getMenu(), "Export2Txt"));
		// The list goes to a new temp*.txt file: date, type, size and path of each row.
		File[] exported = new File(System.getProperty("java.io.tmpdir")).listFiles(
				f -> f.getName().startsWith("temp") && f.getName().endsWith(".txt") && f.lastModified() >= start);
		String list = "";
		// Other temp*.txt files may exist. The one naming the docs folder is the export. Each row
		// ends with a tab, the path and a line separator.
		for (File f : exported)
			if (Files.readString(f.toPath()).contains(docs.toString()))
				list = Files.readString(f.toPath());
		for (String name : List.of("notes.txt", "plan.txt", "report.pdf"))
			assertTrue(list.contains("\t" + path(name) + System.lineSeparator()), list);
	}

	@Test
	@Order(10)
	void deletesTheSelectedFile() throws Exception {
		// zz.txt is added and indexed again, so that deleting it does not touch the files later
		// tests use.
		Path extra = Files.writeString(docs.resolve("zz.txt"), "apple");
		MainUI.mainUI.CreateIndexData(true, false);
		awaitWorker();
		// Indexed again from scratch: every file once.
		assertEquals(List.of("notes.txt", "plan.txt", "report.pdf", "zz.txt"), search("apple").stream().sorted().toList());
		select("zz.txt");
		// The confirmation is answered OK, then the done message is closed.
		answerBox(SWT.OK);
		notify(field("btnDelete"));
		// The first box is the confirmation. This second poll is armed after it, for the done
		// message, since each poll answers one box.
		answerBox(SWT.OK);
		await(() -> t("completed").equals(MainUI.statusLabel.getText()));
		assertFalse(Files.exists(extra));
	}

	@Test
	@Order(11)
	void settingsAddAnIndexThatIsBuiltAndSearched() throws Exception {
		Path more = Files.createDirectories(tmp.resolve("more"));
		Files.writeString(more.resolve("other.txt"), "apple pie");
		// Settings from the menu: a second index folder through the path dialog, then OK; the
		// window then tells that the index is updated.
		display.asyncExec(() -> {
			display.asyncExec(() -> {
				org.eclipse.swt.custom.CTabFolder tabs = find(org.eclipse.swt.custom.CTabFolder.class, "");
				ToolItem add = ((org.eclipse.swt.widgets.ToolBar) tabs.getTopRight()).getItem(0);
				add.notifyListeners(SWT.Selection, new Event());
				TabData tab = (TabData) tabs.getSelection().getData();
				tab.nameText.setText("more");
				tab.pathText.setText(more.toString());
				find(tabs.getShell(), Button.class, "OK").notifyListeners(SWT.Selection, new Event());
			});
			click(t("SearchFolder"));
			answerBox(SWT.OK);
			click("OK");
		});
		find(MainUI.shlmain, org.eclipse.swt.custom.CLabel.class, t("IndexSaveDir")).notifyListeners(SWT.MouseDown, new Event());
		notify(menuItem(MainUI.popMnuOther, "othermenu_option"));
		awaitWorker();
		Combo indexes = (Combo) field("comboIndex");
		assertEquals(2, indexes.getItemCount());
		try {
			// Combo.select sends no event, so the listener is notified. Index 0 is restored in
			// finally.
			indexes.select(1);
			indexes.notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("other.txt"), search("apple"));
		} finally {
			indexes.select(0);
			indexes.notifyListeners(SWT.Selection, new Event());
		}
	}

	@Test
	@Order(12)
	void aboutShowsTheProductAndCloses() {
		String[] shown = new String[1];
		display.asyncExec(() -> {
			// Runs inside AboutMe's dialog. After OK, no control with the product name may remain.
			shown[0] = text(find(Control.class, t("Productname")));
			click("OK");
		});
		MainUI.mainUI.AboutMe();
		assertEquals(t("Productname"), shown[0]);
		assertNull(find(Control.class, t("Productname")));
	}

	@Test
	@Order(13)
	void licenceKeyIsRefusedAndTheTrialGoesOn() throws Exception {
		configclass cfg = configclass.getInstance("config.xml");
		Field doc = configclass.class.getDeclaredField("doc");
		doc.setAccessible(true);
		org.w3c.dom.Node server = ((org.w3c.dom.Document) doc.get(null)).getElementsByTagName("LicenseServer").item(0);
		String oldServer = server.getTextContent(), key = cfg.getl();
		RefusingLicenceServer refusing = new RefusingLicenceServer(0);
		try {
			// The refused key must leave the old key and no certificate, with the trial still
			// running.
			server.setTextContent(refusing.getAddress());
			display.asyncExec(() -> {
				// The shell is taken before OK, so the key dialog can be closed after the refusal
				// box is answered.
				Shell dlg = find(Text.class, "").getShell();
				find(Text.class, "").setText("TEST-KEY-0000");
				answerBox(SWT.OK);
				click("OK");
				dlg.close();
			});
			MainUI.mainUI.RegisterOrNot();
			assertEquals(key, cfg.getl());
			assertFalse(new File(Certificate.certificate).exists());
			assertEquals(UtilityClass.INIT_STATE.TRIAL_PERIOD, MainUI.mainUI.Licjudge());
			assertTrue(MainUI.shlmain.getText().endsWith(t("Trying")), MainUI.shlmain.getText());
		} finally {
			refusing.stop();
			server.setTextContent(oldServer);
		}
	}

	@Test
	@Order(14)
	void languageIsChosenAtTheFirstRun() throws Exception {
		configclass cfg = configclass.getInstance("config.xml");
		String dir = cfg.getIndexDir(), lang = cfg.getLang();
		// With the index directory at "none", InitLanguage asks for the language as at the first
		// run. Both values are restored in finally.
		cfg.setIndexDir("none");
		try {
			display.asyncExec(() -> {
				find(Combo.class, "").select(3);
				click("OK");
			});
			call(null, "InitLanguage");
			assertEquals("1", cfg.getLang());
		} finally {
			cfg.setIndexDir(dir);
			cfg.setLang(Integer.parseInt(lang));
		}
	}

	@Test
	@Order(15)
	void ctrlTwiceBringsTheClosedWindowBack() throws Exception {
		int enable = UtilityClass.keyboardMonitorEnable, index = UtilityClass.keyIndex;
		UtilityClass.keyboardMonitorEnable = 1;
		try {
			// Closing hides the window without disposing it, so the hook can show it again.
			MainUI.shlmain.close();
			assertFalse(MainUI.shlmain.isVisible());
			UtilityClass.keyIndex = 0;
			// Hook.current is the hook the window installed. Left then right Ctrl is fed straight
			// to it.
			Field current = com.yovn.labs.SystemKBListener.Hook.class.getDeclaredField("current");
			current.setAccessible(true);
			com.yovn.labs.SystemKBListener.Hook hook = (com.yovn.labs.SystemKBListener.Hook) current.get(null);
			for (int location : new int[] { NativeKeyEvent.KEY_LOCATION_LEFT, NativeKeyEvent.KEY_LOCATION_RIGHT })
				hook.nativeKeyPressed(new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_PRESSED, 0, 0,
						NativeKeyEvent.VC_CONTROL, NativeKeyEvent.CHAR_UNDEFINED, location));
			await(() -> MainUI.shlmain.isVisible());
		} finally {
			UtilityClass.keyboardMonitorEnable = enable;
			UtilityClass.keyIndex = index;
		}
	}

	@Test
	@Order(16)
	void exitClosesTheWindowAndKeepsTheRecentFiles() throws Exception {
		File recent = new File(biz.RecentList.RECENT_FILE);
		// Deleted first, so the file read below was written by the exit. plan.txt was the file
		// opened most recently.
		recent.delete();
		try {
			find(MainUI.shlmain, org.eclipse.swt.custom.CLabel.class, t("IndexSaveDir")).notifyListeners(SWT.MouseDown, new Event());
			notify(menuItem(MainUI.popMnuOther, "TrayMenuExit"));
			assertTrue(MainUI.shlmain == null || MainUI.shlmain.isDisposed());
			assertTrue(Files.readString(recent.toPath()).startsWith(path("plan.txt")));
			assertEquals("STOPPED", HttpServer.getHttpServerStatus());
		} finally {
			recent.delete();
		}
	}

	@Test
	@Order(17)
	void aDisplaySizeWithOneFieldOpensTheWindowAtTheDefaultSize() throws Exception {
		configclass.getInstance("config.xml").setDisplaySize("1066");
		// The exit disposed the window, so a new one is built. A display size with one field gives
		// the default size, 1066 × 764 scaled for DPI.
		MainUI.shlmain = new Shell(display);
		call(null, "CreateContents", display);
		assertEquals(new org.eclipse.swt.graphics.Point(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764)),
				MainUI.shlmain.getSize());
	}
}
