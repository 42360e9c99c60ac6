/*
 * Shows a modal licence dialog whose notice, buttons and result depend on the trial days given to
 * the constructor: zero or more days offers a Start Trial button, and a negative count reports the
 * trial as expired. showDialog builds every widget, runs its own event loop until the shell is
 * disposed, and returns the registered flag that the button handlers set along the way. The
 * Register button only places the key field, proxy link and Validate button and repacks the shell.
 * Validate sends the key to Certificate, and on success stores it in config.xml and builds the
 * certificate before closing.
 */
package ui;

import biz.Certificate;
import biz.configclass;
import Interface.Mytranslator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Subclasses SWT Dialog to get the parent shell; the dialog's own shell is created anew on each
 * showDialog call.
 */
public final class LicenseDialog extends Dialog
{
	 /** License registration text */
  private Text licenseKeyText;
  
  /** Proxy server settings link */
  private Link proxyLink;
  
  /** Dialog shell */
  Shell shell;
  
  /** Available trial days, negative when expired */
  private long expiryValue;
  
  /** Indicates if registered or chose to start trial to finish setup wizard */
  boolean registered;
  
  /** License dialog notice */
  private Label noticeLabel;
  
  /** Validate button */
  private Button validateButton;

  /**
   * Constructor
   * @param parent Parent shell
   * @param days Available trial days left
   */
  public LicenseDialog(Shell parent, long days)
  {
    this(parent, SWT.NONE, days);
  }

  /**
   * Constructor for license dialog box
   * @param parent Parent shell
   * @param style SWT style
   * @param days Available trial days left
   */
  private LicenseDialog(Shell parent, int style, long days)
  {
    super(parent, SWT.NONE);
    expiryValue = days;
  }

  /**
   * Display dialog box
   * @return False if pressed 'Cancel' or if an expired trial was closed unregistered, otherwise true
   */
  public final boolean showDialog()
  {
  	// While the trial runs, closing the shell by any route other than Cancel continues it; an
  	// expired trial passes only through a registration whose certificate validates.
  	registered = expiryValue >= 0;
  	Shell parent = getParent();
  	int style = SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE;
  	int expire = configclass.getInstance("config.xml").getResizeWindows();
  	
  	// A resize setting above zero in config.xml adds SWT.RESIZE; zero or less keeps the shell a
  	// fixed size.
  	if (expire > 0)
  		style = SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.RESIZE;

  	shell = new Shell(parent, style);
  	shell.addListener(SWT.Traverse, new ShellCloseListener(this));
    
    // The title suffix follows the indexing agent setting: "1" adds the agent title, "0" the
    // client title, and any other value, null included, leaves only the title and version.
    if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
      shell.setText(Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version")+
      	Mytranslator.getInstance().getTranslate("TitleAgent"));
    else if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
      shell.setText(Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version")+
      	Mytranslator.getInstance().getTranslate("TitleClient"));
    else 
    	shell.setText(Mytranslator.getInstance().getTranslate("Title")+Mytranslator.getInstance().getTranslate("Version"));
    
    FormLayout layout = new FormLayout();
    layout.marginLeft = UtilityClass.scaleForDpi(10);
    layout.marginTop = UtilityClass.scaleForDpi(10);
    layout.marginRight = UtilityClass.scaleForDpi(10);
    layout.marginBottom = UtilityClass.scaleForDpi(10);
    shell.setLayout(layout);
    
    // Notice label
    noticeLabel = new Label(shell, SWT.WRAP);
    
    if (expiryValue >= 0)
    {
      String proxyset = configclass.getInstance("config.xml").getl();
      
      // The stored licence value from getl() picks the greeting: exactly "none" shows Welcome, and
      // any other value during a running trial shows Notice.
      if ("none".equals(proxyset))
      	noticeLabel.setText(Mytranslator.getInstance().getTranslate("Welcome"));
      else
      {
      	noticeLabel.setBounds(5, 6, 515, 107);
          noticeLabel.setText(Mytranslator.getInstance().getTranslate("Notice"));
      }
    }
    else
    {
      // The Expired text is a format pattern filled with the days past expiry as a positive
      // number, so a value of -12 is shown as 12.
      String expired = String.format(Mytranslator.getInstance().getTranslate("Expired"), 
      	Long.valueOf(Math.abs(expiryValue)));
      noticeLabel.setText(expired);
    }

    // Button for licence registering
    Button btnRegister = new Button(shell, SWT.NONE);
    // The key field, proxy link and Validate button get layout data only on this click. The field
    // goes under the button row at the notice's width, the link goes below the field, and Validate
    // is 80 wide, centred on the link and flush with the field's right edge. Repacking then
    // resizes the shell to take them in.
    btnRegister.addListener(SWT.Selection, event -> {    
      FormData data = new FormData();
      data.top = new FormAttachment(btnRegister, UtilityClass.scaleForDpi(10));
      data.left = new FormAttachment(noticeLabel, 0, SWT.LEFT);
      data.right = new FormAttachment(noticeLabel, 0, SWT.RIGHT);
      licenseKeyText.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(licenseKeyText, UtilityClass.scaleForDpi(10));
      proxyLink.setLayoutData(data);
      
      data = new FormData();
      data.top = new FormAttachment(proxyLink, 0, SWT.CENTER);
      data.right = new FormAttachment(licenseKeyText, 0, SWT.RIGHT);
      data.width = 80;
      validateButton.setLayoutData(data);

      shell.pack(true);

      // A stored key that is neither empty nor "none" is put into the field.
      String key = configclass.getInstance("config.xml").getl();
      if (!key.isEmpty() && !key.equals("none"))
      	licenseKeyText.setText(key);
    });
    btnRegister.setText(Mytranslator.getInstance().getTranslate("Register"));

    // Button for cancel license registering
    Button btnCancel = new Button(shell, SWT.NONE);
    btnCancel.addListener(SWT.Selection, event -> {
      // Cancel sets false even while the trial still has days left.
      registered = false;    
      shell.close();
    });
    btnCancel.setText(Mytranslator.getInstance().getTranslate("Cancel"));

    Button btnStartTrial = null;
    // The trial button is created only while days remain, so its layout further down is guarded by
    // the null check.
    if (expiryValue >= 0)
    {
      btnStartTrial = new Button(shell, SWT.NONE);
      btnStartTrial.addSelectionListener(new TrialSelectionListener(this));
      String trialButtonText = Mytranslator.getInstance().getTranslate("Trial1")+
      	configclass.getInstance("config.xml").getTrialDays()+Mytranslator.getInstance().getTranslate("Trial2");
      btnStartTrial.setText(trialButtonText);
    }

    validateButton = new Button(shell, SWT.NONE);
    validateButton.addListener(SWT.Selection, event -> {
      // The key names the translated message to show. It stays "Wronglic" when the field is empty,
      // in which case no registration call is made.
      String key = "Wronglic";
      boolean valid = false;
      String error;
      
      if (!licenseKeyText.getText().isEmpty())
      {
      	// The code returned by RegisterCert picks the message: only "2" and "3" mark the key
      	// valid, "99" and "999" share the server error, "100" is the offline error, and any
      	// unlisted code falls to GeneralError.
      	error = Certificate.RegisterCert(licenseKeyText.getText().trim());
      	
      	if ("0".equals(error))
      		key = "Wronglic";
      	else if ("1".equals(error))
      	{
      		valid = false;
      		key = "AllLicUsed";
      	}
      	else if ("2".equals(error))
      	{
      		valid = true;
      		key = "Thankyou";
      	}
      	else if ("3".equals(error))
      	{
      		valid = true;
      		key = "Thankyou";
      	}
      	else if ("99".equals(error))
      	{
      		key = "ServerError";
      	}
      	else if ("999".equals(error))
      	{
      		key = "ServerError";
      	}
      	else if ("100".equals(error))
      	{
      		key = "OfflineError";
      	}
      	else
      		key = "GeneralError";
      }

      if(valid)
      {
      	MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setMessage(Mytranslator.getInstance().getTranslate(key));
        mb.open();
        // The key is saved to config.xml before the certificate is created from it and then
        // checked.
        configclass.getInstance("config.xml").setl(licenseKeyText.getText());
        configclass.getInstance("config.xml").Save();
        Certificate.CreateCertificate(licenseKeyText.getText());
        try {
          // The certificate check decides the result only for an expired trial; a running trial
          // stays registered whether the check passes, fails or throws.
          LicenseDialog.this.registered = Certificate.ValidateCertificate(licenseKeyText.getText()) || expiryValue >= 0;
        } catch (Exception e) {
          LicenseDialog.this.registered = expiryValue >= 0;
        }
        shell.close();
	    }
      else
      {
	      // On failure the dialog stays open, so another key can be tried.
	      MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
	      mb.setMessage(Mytranslator.getInstance().getTranslate(key));
	      mb.open();
	    }
	  });

    licenseKeyText = new Text(shell, SWT.BORDER);
    licenseKeyText.setMessage(Mytranslator.getInstance().getTranslate("LicenseKey"));

    proxyLink = new Link(shell, SWT.NONE);
    String text = Mytranslator.getInstance().getTranslate("ProxySetting");
    proxyLink.setText("<a>"+ text + "</a>");

    validateButton.setText(Mytranslator.getInstance().getTranslate("Validate"));

    // The proxy dialog opens over this shell, and its result is not read here.
    proxyLink.addListener(SWT.Selection, event -> 
    {
      ProxyDlg dialog = new ProxyDlg(shell);
      dialog.open();
    });

    Button btnBuy = new Button(shell, SWT.NONE);
    btnBuy.addListener(SWT.Selection, event -> {
	    // Buy hands the text stored under the "onlinebuy" translation key to Program.launch, which
	    // opens it with the system's associated program.
	    Program.launch(Mytranslator.getInstance().getTranslate("onlinebuy"));
    });
    btnBuy.setText(Mytranslator.getInstance().getTranslate("Buy"));

    FormData data = new FormData();
    // The 540-wide notice anchors the layout: every button in the row is attached below it, and
    // the row is aligned to its right edge.
    data.width = 540;
    noticeLabel.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(noticeLabel, UtilityClass.scaleForDpi(10));
    data.right = new FormAttachment(noticeLabel, 0, SWT.RIGHT);
    data.width = 100;
    btnBuy.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(noticeLabel, UtilityClass.scaleForDpi(10));
    data.width = 100;
    // The buttons run right to left from Buy. Each left edge is set to its neighbour's left edge
    // minus 10 plus its own width, which leaves a 10-pixel gap: Cancel sits at -110 from Buy,
    // Register at -145 from Cancel, and Start Trial at -185 from Register.
    data.left = new FormAttachment(btnBuy, (-(10 + data.width)), SWT.LEFT);
    btnCancel.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(noticeLabel, UtilityClass.scaleForDpi(10));
    data.width = 135;
    data.left = new FormAttachment(btnCancel, (-(10 + data.width)), SWT.LEFT);
    btnRegister.setLayoutData(data);
    
    if (btnStartTrial != null && !btnStartTrial.isDisposed())
    {
	    data = new FormData();
  	  data.top = new FormAttachment(noticeLabel, UtilityClass.scaleForDpi(10));
    	data.width = 175;
    	data.left = new FormAttachment(btnRegister, (-(10 + data.width)), SWT.LEFT);
    	btnStartTrial.setLayoutData(data);
    }

    // Packing after all the layout data is set fixes the size that the centring below uses.
    shell.pack(true);

    Point parentSize = parent.getSize();
    Point parentLocation = parent.getLocation();
    Point mySize = shell.getSize();

    // The dialog is centred on the parent: a parent at x 100 with width 800 and a 560-wide dialog
    // gives x = 100 + 400 - 280 = 220.
    shell.setLocation(
      parentLocation.x + parentSize.x / 2 - mySize.x / 2,
      parentLocation.y + parentSize.y / 2 - mySize.y / 2);

    shell.open();
    Display display = parent.getDisplay();

    // Blocks here, dispatching events, until a handler closes the shell; registered is then
    // returned as the handlers left it.
    while (!shell.isDisposed())
      if (!display.readAndDispatch())
        display.sleep();

    return registered;
  }
}
