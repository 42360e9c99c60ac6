package ui;
import biz.Notification;
import biz.PPTPreview;
import biz.SearchBiz;
import biz.TextScrollDataProvider;
import biz.configclass;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent,
		InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {
	private static SashForm mainSash;
	private static MyPageableTable myPageableTable;

	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	private static CompositeSearchText compositeText;
	private static boolean bSearchContents = true;
	private static Label statusLabel;
	private static Composite globalStatusComp;
	private static Label globalStatusLabel;
	private static MyProgress globalProgressBar;
	public static Label btnSearch;
	private static Composite upperBtnComp, rightPaneComp, rightPaneStackComp,
			leftPaneComp, leftrightComp, mainComposite, bottomPaneComp;
	private static SashForm sash;
	private static boolean bIsShowable = false;

	private static Button ChkShowlineNo;

	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static UIGeneral UIGen;
	public static ServerSocket socket = null;
	private static Menu popMnuOther;
	private static MenuItem mntmStatus;
	private static MenuItem mntIfilterStatus;
	private static MenuItem mntmOption;
	private static MenuItem mntmInternetOption;
	private static MenuItem mntmHelp;
	private static MenuItem mntmReIndex;
	private static MenuItem mntmStop;
	private static MenuItem mntRegisterorNot;
	private static MenuItem mntmExit;
	private static CLabel lblBuynow;
	private static CLabel ClblNotify;
	PPTPreview pt = null;
	private static Label lblNewLabel, lblNewLabel_1;
	private static gif logo;
	private static Spinner spinnerFontsize;
	private static Combo cbmFontName;
	private static Image logoImage;
	private static Image imgNotification1;
	private static Image imgNotification1B;
	private static Image imgNotification2;
	private static Image imgNotification2B;
	private static String message = "";
	private static Notification news;

	static int WM_CLOSEEventTime = 0;
	private static Button RdoSeachFilename;
	private static Button RdoSearchContent;

	private static MyBrowser browser;

	private static StackLayout stackLayout;
	private static MySynonymLink lkSynonym;
	private static Color defaultBKColor;
	private static int[] savedSashWeights = { 3, 1 };

	/**
	 * Create contents of the window.
	 */
	private static void CreateContents(Display display) {
		// The display size is "width:height" or "width:height:x:y", e.g. "1066:764:100:80" sizes
		// the shell to 1066x764 at (100, 80) after the position checks.
		String strSize = configclass.getInstance("config.xml")
				.getDisplaySize();
		String[] size = strSize.split(":");
		if (size != null) {
			int width = Integer.valueOf(size[0]);
			int height = Integer.valueOf(size[1]);

			if (size.length == 2) {
				shlmain.setSize(width, height);
			} else if (size.length == 4) {
				int x = Integer.valueOf(size[2]);
				int y = Integer.valueOf(size[3]);
				// The position is passed through ValiadateX/ValiadateY with 50 before use, so a
				// saved position is not applied as it stands.
				x = ValiadateX(x, 50);
				y = ValiadateY(y, 50);
				// With four fields the size is set, then setBounds applies the position and the
				// size together.
				shlmain.setSize(width, height);
				shlmain.setBounds(x, y, width, height);
			}
		} else {
			// Default size of 1066x764, scaled for the current DPI.
			shlmain.setSize(UtilityClass.scaleForDpi(1066),
					UtilityClass.scaleForDpi(764));
		}

		String strTitle;
		// An index agent value of "1" adds the agent suffix to the title, "0" adds the client
		// suffix, and any other value leaves just title and version.
		if ("1".equals(configclass.getInstance("config.xml")
				.getIndexAgent())) {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version")
					+ innergetTranslate("TitleAgent");
		} else if ("0".equals(configclass.getInstance("config.xml")
				.getIndexAgent())) {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version")
					+ innergetTranslate("TitleClient");
		} else {
			strTitle = innergetTranslate("Title")
					+ innergetTranslate("Version");
		}

		// Only the trial and valid-license states add a suffix; every other license state leaves
		// the title as it is.
		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.TRIAL_PERIOD) {
			strTitle += " : " + innergetTranslate("Trying");
		} else if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
			strTitle += " : " + innergetTranslate("ValidLic");
		}

		shlmain.setText(strTitle);

		// The close listener has no doit = false, so the window still closes after this code runs.
		shlmain.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// two close events in quick succession exit the application
				if (event.time - WM_CLOSEEventTime < 10) {
					mainUI.exit();
				}
				WM_CLOSEEventTime = event.time;

				// For anything other than a tray program, closing also raises the stop signal,
				// removes the keyboard hook and closes the socket.
				if (!"1".equals(configclass.getInstance(
						"config.xml").getIsTrayProgram())) {
					mainUI.SetStopSignal(true);
					UtilityClass.KeyboardHookUnInstall();
					try {
						if (socket != null) {
							socket.close();
							// The socket is set to null after closing so a later close event does
							// not close it a second time.
							socket = null;
						}
					} catch (Exception ee) {
						UtilityClass.OutputLogFile("socket close error:"
								+ ee.getMessage());
					}
				}
			}
		});

		mainComposite = new Composite(shlmain, SWT.None);
		mainComposite.setLayout(new FillLayout());
		mainSash = new SashForm(mainComposite, SWT.VERTICAL);
		// A sash width of 0 stops the user from dragging the border between the top bar and the
		// body.
		mainSash.setSashWidth(0);
		// Weights are set in pixels, so the top bar stays UtilityClass.barHeight high. For
		// example, a total of 800 with a bar of 60 gives {60, 740}. The height check prevents a
		// zero or negative second weight. The same listener is added to the top bar, the body and
		// the bottom pane so that a resize of any of them sets the weights again.
		mainSash.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeigh - UtilityClass.barHeight });
				}
			}
		});

		upperBtnComp = new Composite(mainSash, SWT.NONE);
		upperBtnComp.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent arg0) {
			}
		});

		upperBtnComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeigh - UtilityClass.barHeight });
				}
			}
		});

		GridLayout layout0 = new GridLayout();
		layout0.marginWidth = 0;
		layout0.marginHeight = 0;
		layout0.horizontalSpacing = 0;
		// Fifteen grid columns; the spans of the widgets added below fill this row and then wrap
		// to the next.
		layout0.numColumns = 15;
		upperBtnComp.setLayout(layout0);

		logo = new gif(upperBtnComp, SWT.NONE);
		GridData gd_lblNewLabel_2 = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 2);
		gd_lblNewLabel_2.widthHint = UtilityClass.scaleForDpi(92);
		logo.setLayoutData(gd_lblNewLabel_2);
		logo.setToolTipText(innergetTranslate("MainHomePage"));

		// The hand cursor is shared by the logo and the notification label.
		final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		logo.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Program.launch(innergetTranslate("MainHomePage"));
			}
		});
		logo.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				logo.setCursor(cursor);
			}
		});

		logo.setImage(logoImage);

		RdoSearchContent = new Button(upperBtnComp, SWT.RADIO);

		GridData gd_RdoSearchContent = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_RdoSearchContent.widthHint = UtilityClass.scaleForDpi(17);
		RdoSearchContent.setLayoutData(gd_RdoSearchContent);
		RdoSearchContent.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection handler runs for the radio button being deselected as well as the
				// one being selected, so the mode comes from the button's state and not from the
				// event alone.
				if (RdoSearchContent.getSelection()) {
					bSearchContents = true;
				} else {
					bSearchContents = false;
				}

				SearchModeChange(bSearchContents, true);
			}
		});

		lblNewLabel = new Label(upperBtnComp, SWT.NONE);

		GridData gd_lblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblNewLabel.widthHint = UtilityClass.scaleForDpi(120);
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		lblNewLabel.setText(innergetTranslate("RdoSearchContent"));

		RdoSeachFilename = new Button(upperBtnComp, SWT.RADIO);
		GridData gd_RdoSeachFilename = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_RdoSeachFilename.widthHint = UtilityClass.scaleForDpi(17);
		RdoSeachFilename.setLayoutData(gd_RdoSeachFilename);
		RdoSeachFilename.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The filename radio also reads RdoSearchContent; the two radios are in one group,
				// so that button's state alone gives the mode.
				if (RdoSearchContent.getSelection()) {
					bSearchContents = true;
				} else {
					bSearchContents = false;
				}
				SearchModeChange(bSearchContents, true);
			}
		});

		lblNewLabel_1 = new Label(upperBtnComp, SWT.NONE);

		GridData gd_lblNewLabel2 = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_lblNewLabel2.widthHint = UtilityClass.scaleForDpi(140);
		lblNewLabel_1.setLayoutData(gd_lblNewLabel2);
		lblNewLabel_1.setText(innergetTranslate("RdoSearchFilename"));

		// Clicking a text label sets both radios by hand, because a plain label does not change a
		// radio selection.
		lblNewLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				RdoSearchContent.setSelection(true);
				RdoSeachFilename.setSelection(false);
				bSearchContents = true;
				SearchModeChange(bSearchContents, true);
			}
		});

		lblNewLabel_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				// only clicks on the left part of the label switch the mode
				if (e.x < 80) {
					RdoSeachFilename.setSelection(true);
					RdoSearchContent.setSelection(false);
					bSearchContents = false;

					SearchModeChange(bSearchContents, true);
				}
			}
		});

		AddFileActionBar(upperBtnComp);
		setButtonIndexUpdateNowEnable();

		Label lbl = new Label(upperBtnComp, SWT.NONE);

		GridData gd_btnlbel = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1,
				1);
		gd_btnlbel.widthHint = UtilityClass.scaleForDpi(500);
		lbl.setLayoutData(gd_btnlbel);
		// The empty labels fill grid cells so that the controls after them land in the intended
		// columns.
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);

		lblBuynow = new CLabel(upperBtnComp, SWT.CENTER);
		final GridData link_gridData = new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 2, 1);
		link_gridData.heightHint = UtilityClass.scaleForDpi(30);
		link_gridData.widthHint = UtilityClass.scaleForDpi(170);
		lblBuynow.setLayoutData(link_gridData);
		// The default background is saved before SetlabelBuyNowAppear(false) runs, so the label
		// can later return to it.
		defaultBKColor = lblBuynow.getBackground();
		SetlabelBuyNowAppear(false);

		/*
		 * mouse enter/exit event
		 */
		lblBuynow.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				SetlabelBuyNowAppear(true);
			}

			public void mouseExit(MouseEvent e) {
				SetlabelBuyNowAppear(false);
			}
		});

		lblBuynow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				String strToolTip = lblBuynow.getToolTipText();
				// The label's tooltip text is what gets launched, so the tooltip must hold the
				// target to open.
				Program.launch(strToolTip);
			}
		});

		GridData gd_txtSearchString = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 4, 1);
		gd_txtSearchString.widthHint = UtilityClass.scaleForDpi(400);

		compositeText = new CompositeSearchText(mainUI, upperBtnComp,
				gd_txtSearchString, display);
		txtSearchString = compositeText.GetTextControl();

		btnSearch = compositeText.GetlblSearch();

		compositeText.GetlblFileFilter().setEnabled(false);

		txtSearchString.setMessage(innergetTranslate("TextInit"));
		txtSearchString.setToolTipText(innergetTranslate("TextInit"));
		txtSearchString.redraw();
		txtSearchString.setEditable(true);

		lkSynonym = new MySynonymLink(upperBtnComp, SWT.NONE, txtSearchString);
		GridData gd_lblNewLabel_lk = new GridData(SWT.FILL, SWT.CENTER,
				true, false, 8, 1);
		GC gc = new GC(lkSynonym);
		// Two lines of the link's font height; the GC is only needed for this measurement and is
		// disposed straight after.
		gd_lblNewLabel_lk.heightHint = gc.getFontMetrics().getHeight() * 2;
		gc.dispose();
		lkSynonym.setLayoutData(gd_lblNewLabel_lk);

		ClblNotify = new CLabel(upperBtnComp, SWT.RIGHT);

		ClblNotify.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {

				NotifyDialog notifyDlg = new NotifyDialog(shlmain);

				String strFile = getSearchleftPic(false);
				notifyDlg.setLogoFile(strFile);
				// When no message is held, the text comes from the configured notify file read as
				// UTF-8. An empty file shows the "NoNews" text, and a read error leaves the dialog
				// without a message.
				if (message.isEmpty()) {
					try {
						String strFilename = configclass.getInstance(
								"config.xml").getNotifyFile();
						File file = new File(strFilename);
						String strMsg = FileUtils.readFileToString(file,
								"UTF-8");
						if (strMsg.isEmpty()) {
							strMsg = innergetTranslate("NoNews");
						}
						notifyDlg.setMessage(strMsg);
					} catch (Exception ee) {
						// nothing next to do.
						System.out.println("error in getting notification message");
					}
				} else {
					notifyDlg.setMessage(message);
				}
				notifyDlg.open();

				// The notification is marked as read after the dialog's open call returns.
				news.readcomplete();
			}
		});

		GridData gdnotifyGridData = new GridData(SWT.RIGHT, SWT.CENTER, true,
				true, 1, 1);
		gdnotifyGridData.widthHint = UtilityClass.scaleForDpi(30);
		ClblNotify.setLayoutData(gdnotifyGridData);
		// With no message the plain notification images are used; with one, the second pair is
		// used. The "B" images are used while the mouse is over the label.
		if (message.isEmpty()) {
			ClblNotify.setImage(imgNotification1);
		} else {
			ClblNotify.setImage(imgNotification2);
		}
		ClblNotify.setToolTipText(innergetTranslate("NotiFication"));
		ClblNotify.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				ClblNotify.setCursor(cursor);
				if (message.isEmpty()) {
					ClblNotify.setImage(imgNotification1B);
				} else {
					ClblNotify.setImage(imgNotification2B);
				}
				System.out.println("mouse enter lable notify");
			}

			public void mouseExit(MouseEvent e) {
				if (message.isEmpty()) {
					ClblNotify.setImage(imgNotification1);
				} else {
					ClblNotify.setImage(imgNotification2);
				}
				System.out.println("mouse exit lable notify");
			}
		});

		final CLabel lblOtherMenu = new CLabel(upperBtnComp, SWT.CENTER);

		lblOtherMenu.addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseEnter(MouseEvent e) {
				lblOtherMenu.setBackground(ColorManager.GethighlightColor());
			}

			public void mouseExit(MouseEvent e) {
				lblOtherMenu.setBackground(ColorManager.GetbkColor());
			}
		});

		lblOtherMenu.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent ee) {
				// The menu is rebuilt on every click, so the old items and the menu are disposed
				// first.
				if (mntmStatus != null) {
					mntmStatus.dispose();
				}
				// The status and reindex items exist only when the index agent is not "0", so they
				// are disposed, created and enabled under that same condition.
				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					if (mntIfilterStatus != null) {
						mntIfilterStatus.dispose();
					}
				}

				if (mntmOption != null) {
					mntmOption.dispose();
				}
				if (mntmInternetOption != null) {
					mntmInternetOption.dispose();
				}
				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					if (mntmReIndex != null) {
						mntmReIndex.dispose();
					}
				}
				if (mntmHelp != null) {
					mntmHelp.dispose();
				}
				if (mntmExit != null) {
					mntmExit.dispose();
				}
				if (popMnuOther != null) {
					popMnuOther.dispose();
				}

				popMnuOther = new Menu(lblOtherMenu);
				lblOtherMenu.setMenu(popMnuOther);

				mntmOption = new MenuItem(popMnuOther, SWT.NONE);

				mntmOption.setText(innergetTranslate("othermenu_option"));
				mntmOption.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// When the option dialog returns false, nothing is changed.
						if (!ShowOptionDlg(false)) {
							return;
						}

						Iconize();

						if (!"0".equals(configclass.getInstance(
								"config.xml").getIndexAgent())) {

							// For a tray program the folder monitoring starts again after the
							// options are saved; otherwise only the status text changes.
							if ("1"
									.equals(configclass.getInstance(
											"config.xml")
											.getIsTrayProgram())) {
								iconTray.StartMonitorFolders();
								statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
							} else {
								statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
							}
						}
					}
				});

				mntmInternetOption = new MenuItem(popMnuOther, SWT.NONE);

				mntmInternetOption.setText(innergetTranslate("menu_ProxyOption"));
				mntmInternetOption.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						ProxyDlg dlg = new ProxyDlg(shlmain);
						dlg.open();
					}
				});

				mntmStatus = new MenuItem(popMnuOther, SWT.NONE);

				mntmStatus.setText(innergetTranslate("TrayMenuStatus"));
				mntmStatus.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						UIGen.DisplayStatus();
					}
				});

				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					mntIfilterStatus = new MenuItem(popMnuOther, SWT.NONE);

					mntIfilterStatus
							.setText(innergetTranslate("TrayMenuIFilterStatus"));
					mntIfilterStatus.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							try {
								// The filter executable is started through "cmd /c start"; any
								// failure is only logged.
								String strCmd = "cmd /c start "
										+ UtilityClass._IFilterExe;
								Runtime.getRuntime().exec(strCmd);
							} catch (Exception ee) {
								UtilityClass.OutputLogFile(ee.getMessage());
							}
						}
					});

				}
				new MenuItem(popMnuOther, SWT.SEPARATOR);

				if (!"0".equals(configclass.getInstance(
						"config.xml").getIndexAgent())) {
					mntmReIndex = new MenuItem(popMnuOther, SWT.NONE);

					mntmReIndex
							.setText(innergetTranslate("TrayRecreateIndex"));
					mntmReIndex.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {

							mainUI.CreateIndexData(true, true);
						}
					});

				}
				mntmStop = new MenuItem(popMnuOther, SWT.NONE);

				mntmStop.setText(innergetTranslate("TrayMenuStop"));
				mntmStop.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.SetStopSignal(true);
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);

				mntRegisterorNot = new MenuItem(popMnuOther, SWT.NONE);

				String strRegisterorNot;
				// The item reads "DeRegister" only for a valid license, and "Validate" for every
				// other state.
				if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
					strRegisterorNot = "DeRegister";
				} else {
					strRegisterorNot = "Validate";
				}
				mntRegisterorNot.setText(innergetTranslate(strRegisterorNot));

				mntRegisterorNot.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.RegisterOrNot();
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);

				mntmHelp = new MenuItem(popMnuOther, SWT.NONE);

				mntmHelp.setText(innergetTranslate("othermenu_Help"));
				mntmHelp.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.AboutMe();
					}
				});
				new MenuItem(popMnuOther, SWT.SEPARATOR);
				mntmExit = new MenuItem(popMnuOther, SWT.NONE);

				mntmExit.setText(innergetTranslate("TrayMenuExit"));
				mntmExit.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						mainUI.exit();

					}
				});

				// While stop() returns true, reindex is enabled and stop is disabled; otherwise it
				// is the reverse.
				if (mainUI.stop()) {
					if (!"0".equals(configclass.getInstance(
							"config.xml").getIndexAgent())) {
						mntmReIndex.setEnabled(true);
					}
					mntmStop.setEnabled(false);
				} else {
					if (!"0".equals(configclass.getInstance(
							"config.xml").getIndexAgent())) {
						mntmReIndex.setEnabled(false);
					}
					mntmStop.setEnabled(true);
				}

				// The menu is shown at once from the mouse-down, not through a separate
				// right-click.
				popMnuOther.setVisible(true);
			}
		});

		GridData gd_btnOption = new GridData(SWT.RIGHT, SWT.CENTER, false, false,
				1, 1);
		gd_btnOption.widthHint = UtilityClass.scaleForDpi(102);
		lblOtherMenu.setLayoutData(gd_btnOption);
		lblOtherMenu.setText(innergetTranslate("IndexSaveDir"));

		upperBtnComp.pack();

		leftrightComp = new Composite(mainSash, SWT.None);
		leftrightComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeigh - UtilityClass.barHeight });
				}
			}
		});

		leftrightComp.setLayout(new FillLayout());

		sash = new SashForm(leftrightComp, SWT.HORIZONTAL | SWT.BORDER);
		sash.setSashWidth(2);

		leftPaneComp = new Composite(sash, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.numColumns = 3;
		layout.verticalSpacing = 0;
		leftPaneComp.setLayout(layout);

		AddSortToolbar(leftPaneComp);
		// The pageable table is created with a page size of 1.
		int pageSize = 1;
		myPageableTable = new MyPageableTable(leftPaneComp, SWT.NONE,
				SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.CHECK | SWT.MULTI, pageSize);
		myPageableTable.setLocale(Locale.JAPANESE);
		myPageableTable.Init();

		GridData gd_table_1 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_table_1.heightHint = UtilityClass.scaleForDpi(590);
		myPageableTable.setLayoutData(gd_table_1);

		TableViewer viewer = myPageableTable.getViewer();
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		createColumns(viewer);

		SelectionAdapter tableAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Guards against a disposed table, an empty selection or an item with empty text,
				// so the calls below always get a real row.
				if (myPageableTable.getTable().getInnerTable().isDisposed()) {
					return;
				}
				TableItem[] curTableItem = myPageableTable.getTable()
						.getSelection();
				if (curTableItem == null) {
					return;
				}
				if (curTableItem.length == 0) {
					return;
				}
				if (curTableItem[0] == null) {
					return;
				}
				if (curTableItem[0].getText().isEmpty()) {
					return;
				}

				// Content mode opens the row according to the current view type. Filename mode
				// always opens the file text. Column 0 and column 2 of the row are what get passed
				// on.
				if (bSearchContents) {
					UtilityClass.OutputLogFile("mouse selected");
					if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.LineView) {
						mainUI.OnclickIcon(curTableItem[0].getText(0),
								curTableItem[0].getText(2));
					} else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.FullTextView) {
						mainUI.OnclickFileText(curTableItem[0].getText(0),
								curTableItem[0].getText(2));
					} else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.PreviewView) {
						mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
					} else {
						mainUI.OnOpenAbstractText(curTableItem[0].getText(0),
								curTableItem[0].getText(2));

					}

				} else {
					mainUI.OnclickFileText(curTableItem[0].getText(0),
							curTableItem[0].getText(2));
				}

				// The count covers every selected row, because the table allows multiple
				// selection.
				int iItemCnt = myPageableTable.getTable().getSelection().length;

				if (!statusLabel.isDisposed()) {
					statusLabel.setText(iItemCnt + innergetTranslate("fileselected"));
				}
			}
		};
		myPageableTable.getTable().getInnerTable()
				.addSelectionListener(tableAdapter);

		SearchBiz.setInterface(mainUI);
		myPageableTable.getTable().setInterface(mainUI);

		mainUI.createPopupMenu();

		rightPaneComp = new Composite(sash, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.marginHeight = 0;
		layout1.verticalSpacing = 0;
		layout1.numColumns = 5;
		layout1.marginWidth = 0;
		rightPaneComp.setLayout(layout1);

		ChkShowlineNo = new Button(rightPaneComp, SWT.CHECK);
		GridData gd_ChkShowlineNo = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		gd_ChkShowlineNo.widthHint = UtilityClass.scaleForDpi(220);
		ChkShowlineNo.setLayoutData(gd_ChkShowlineNo);
		ChkShowlineNo.setText(innergetTranslate("ShowLineNo"));
		ChkShowlineNo.setEnabled(false);
		ChkShowlineNo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				TableItem[] curTableItem = myPageableTable.getTable()
						.getSelection();
				boolean bRet = false;
				if (curTableItem == null) {
					bRet = true;
				} else if (curTableItem.length == 0) {
					bRet = true;
				} else if (curTableItem[0] == null) {
					bRet = true;
				} else if (curTableItem[0].getText().isEmpty()) {
					bRet = true;
				}
				// Without a usable selection, the user is told to pick a file and the checkbox
				// toggle is reverted.
				if (bRet) {
					MessageBox messageBox = new MessageBox(shlmain,
							SWT.OK | SWT.ICON_INFORMATION);

					messageBox.setText(innergetTranslate("ErrorInfo"));

					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();

					ChkShowlineNo.setSelection(!ChkShowlineNo.getSelection());
					return;
				}

				try {
					// The text view is only rebuilt when the selected row is the file being shown.
					if (curTableItem[0].getText().equals(
							txthitDetails.GetDataProvider().getFilename())) {
						textView();
					}

				} catch (Exception ee) {
					UtilityClass.OutputLogFile(ee.getMessage());
				}
			}
		});

		// The font name and size controls are created but hidden; they still drive the text font
		// through their listeners.
		cbmFontName = new Combo(rightPaneComp, SWT.NONE);
		cbmFontName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();

		String[] fontFamilyNames = e.getAvailableFontFamilyNames();
		for (String strFontName : fontFamilyNames) {
			cbmFontName.add(strFontName);
		}

		cbmFontName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent paramSelectionEvent) {
				txthitDetails.setFont(cbmFontName.getText(),
						spinnerFontsize.getSelection());

			}
		});
		cbmFontName.setVisible(false);

		spinnerFontsize = new Spinner(rightPaneComp, SWT.NONE);
		spinnerFontsize.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		// Font size is limited to the range 6 to 50.
		spinnerFontsize.setMaximum(50);
		spinnerFontsize.setMinimum(6);
		spinnerFontsize.setVisible(false);

		AddNextPrevBar(rightPaneComp);

		rightPaneStackComp = new Composite(rightPaneComp, SWT.NONE);
		stackLayout = new StackLayout();
		rightPaneStackComp.setLayout(stackLayout);
		TextScrollDataProvider provider = new TextScrollDataProvider(mainUI);
		txthitDetails = new MyText(rightPaneStackComp, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.MULTI | SWT.WRAP, mainUI, provider);
		GridData gd_text_2 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_text_2.heightHint = UtilityClass.scaleForDpi(177);
		rightPaneStackComp.setLayoutData(gd_text_2);
		browser = new MyBrowser(rightPaneStackComp, 8);

		int iColorTheme = configclass.getInstance("config.xml")
				.getColorTheme();
		// Theme 0 loads the home page. Any other theme shows an empty page with a dark background.
		if (iColorTheme == 0) {
			browser.setUrlNoCache(innergetTranslate("MainHomePage"));
		} else {
			String html = "<HTML><HEAD></HEAD><BODY  style=\"background-color:#252526;\"></BODY></HTML>";

			browser.setText(html);
		}

		browser.CreateControl(mainUI);
		// The browser is the first pane shown in the stack.
		stackLayout.topControl = browser;

		txthitDetails.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Key code 97 is the letter a. The state mask must be exactly CTRL, so
				// Ctrl+Shift+A does not select all.
				if (e.stateMask == SWT.CTRL && e.keyCode == 97) {
					txthitDetails.selectAll();
				}
			}
		});
		txthitDetails.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// right click on a PDF text keeps the clicked line
				if (e.button == 3) {

					if (txthitDetails.GetDataProvider().getFilename()
							.toLowerCase().endsWith(".pdf")) {
						try {
							Point pt = new Point(e.x, e.y);
							int x = txthitDetails.getOffsetAtLocation(pt);
							int line = txthitDetails.getLineAtOffset(x);
							String str = txthitDetails.getLine(line);
							System.out.println(str);
							txthitDetails.setData(str);
						} catch (Exception ee) {
							System.out.println("not correct offset"
									+ ee.getMessage());
							txthitDetails.setData("");
						}
					}
				}
			}

		});

		String fontName = configclass.getInstance("config.xml")
				.getFontName();
		// An empty configured font name falls back to the text widget's current font.
		if (fontName.equals("")) {
			FontData[] fd = txthitDetails.getFont().getFontData();
			fontName = fd[0].getName();
		}
		cbmFontName.setText(fontName);

		int iFontsize = txthitDetails.getFontsize();
		spinnerFontsize.setSelection(iFontsize);
		spinnerFontsize.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				txthitDetails.setFont(cbmFontName.getText(),
						spinnerFontsize.getSelection());
			}
		});

		String strWeigth = configclass.getInstance("config.xml")
				.getWeight();
		// The weights are stored as "left:right", e.g. "3:1". Anything other than two parts falls
		// back to {3, 1}.
		String[] strRatio = strWeigth.split(":");
		if (strRatio != null && strRatio.length == 2) {
			savedSashWeights = new int[] { Integer.valueOf(strRatio[0]),
					Integer.valueOf(strRatio[1]) };
		} else {
			savedSashWeights = new int[] { 3, 1 };
		}
		// The left pane starts with a weight of 0, so it is hidden; the saved weights are kept to
		// restore it later.
		sash.setWeights(new int[] { 0, 1 });

		mainUI.createTextPopupMenu();

		// bottom pane status bar
		bottomPaneComp = new Composite(rightPaneComp, SWT.None);
		bottomPaneComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 5, 1));

		GridLayout bottomlayout = new GridLayout();
		bottomlayout.marginTop = -1;// pull the bar up by one pixel
		bottomlayout.verticalSpacing = 0;
		bottomlayout.marginWidth = 0;
		bottomlayout.marginHeight = 0;

		bottomlayout.numColumns = 4;
		bottomPaneComp.setLayout(bottomlayout);

		bottomPaneComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight) {
					mainSash.setWeights(new int[] { UtilityClass.barHeight,
							totalHeigh - UtilityClass.barHeight });
				}
			}
		});

		// The status label is the pagination label owned by the table, not a new widget.
		statusLabel = myPageableTable.getPagenationLabel();

		globalStatusComp = new Composite(bottomPaneComp, SWT.None);
		GridData gd_globalStatus = new GridData(SWT.LEFT, SWT.CENTER, true,
				false, 1, 1);
		globalStatusComp.setLayoutData(gd_globalStatus);
		GridLayout globalStatusLayout = new GridLayout(2, false);
		globalStatusLayout.marginWidth = 0;
		globalStatusLayout.marginHeight = 0;
		globalStatusComp.setLayout(globalStatusLayout);
		globalProgressBar = new MyProgress(globalStatusComp, SWT.SMOOTH);
		GridData gd_globalProgress = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_globalProgress.widthHint = UtilityClass.scaleForDpi(100);
		gd_globalProgress.heightHint = UtilityClass.scaleForDpi(12);

		globalProgressBar.setLayoutData(gd_globalProgress);
		globalProgressBar.setVisible(false);
		globalStatusLabel = new Label(globalStatusComp, 4);
		GridData gd_globalLabel = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		gd_globalLabel.widthHint = UtilityClass.scaleForDpi(400);
		globalStatusLabel.setLayoutData(gd_globalLabel);

		globalStatusLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));

		globalStatusComp.setVisible(true);

		AddBottomBar(bottomPaneComp);

		// The flag is set only after every control exists.
		bIsShowable = true;

		setControlColor(shlmain, ColorManager.GettextColor(),
				ColorManager.GetbkColor());
	}
}
