/*
 * OK-button handler of RegisterDialog that sends the trimmed key to Certificate.RegisterCert and
 * maps the reply code to a message key shown in a box. On success it stores the key in the config,
 * saves it and writes the certificate. It then sets the dialog's registered flag from validation
 * and closes the shell. On failure the dialog stays open for another try.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

import biz.Certificate;
import biz.configclass;
import Interface.Mytranslator;

final class RegisterOkListener extends SelectionAdapter 
{
	private RegisterDialog owner;
	
	RegisterOkListener(RegisterDialog rd)
	{
		owner = rd;
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		boolean result = false;
		String res = "Wronglic";
		// An empty field skips registration and keeps the default "Wronglic" message; a field of
		// only spaces is not empty here and is sent trimmed.
		if (!owner.licenseKeyText.getText().isEmpty()) {
			String klicres = Certificate.RegisterCert(owner.licenseKeyText.getText().trim());
			// Codes are compared as strings with the literal first, so a null reply falls through
			// to the general error.
			if ("0".equals(klicres))	// wrong license
			{
				res = "Wronglic";
			}
			else if ("1".equals(klicres))	// all used up
			{
				res = "AllLicUsed";
			}
			else if ("2".equals(klicres) || "3".equals(klicres))	// ok
			{
				result = true;
				res = "Thankyou";
			}
			else if ("99".equals(klicres) || "999".equals(klicres))	// server error
			{
				res = "ServerError";
			}
			else if ("100".equals(klicres))	// offline
			{
				res = "OfflineError";
			}
			else // unknown error
			{
				res = "GeneralError";
			}			
		}
				
		if (result)
		{
			MessageBox msb = new MessageBox(owner.shell, SWT.ICON_INFORMATION | SWT.OK);
			msb.setMessage(Mytranslator.getInstance().getTranslate(res));
			msb.open();

			configclass.getInstance("config.xml").setl(owner.licenseKeyText.getText().trim());
			configclass.getInstance("config.xml").Save();

			Certificate.CreateCertificate(owner.licenseKeyText.getText().trim());
			
			// Registered only when the certificate just written validates.
			try {
				// An exception during validation leaves registered false, yet the shell still
				// closes below.
				owner.registered = Certificate.ValidateCertificate(owner.licenseKeyText.getText().trim());
			} catch (Exception e) {
				owner.registered = false;
			}
			owner.shell.close();
		}
		else
		{
			MessageBox msb = new MessageBox(owner.shell, SWT.ICON_INFORMATION | SWT.OK);
			msb.setMessage(Mytranslator.getInstance().getTranslate(res));
			msb.open();
		}
	}
}
