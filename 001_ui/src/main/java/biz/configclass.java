/*
 * Keeps the program's settings in one shared XML DOM tree loaded from a file, and exposes typed
 * getters and setters that each work on the first element with a given tag. Getters fall back to a
 * built-in default when the tag is missing. A smaller group of accessors reads or writes item(0)
 * with no such check, so those tags must already be in the file. Changes stay in memory until Save
 * or writeXmlFile serializes the tree through a temp file. The same class also works out
 * trial-period days from a stored start timestamp, stores and restores per-index search-folder
 * settings as attributed elements, and finds the newest numerically named index data folder under
 * IndexDir.
 */
package biz;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import ui.BuildOption;
import ui.UtilityClass;

/**
 * Singleton reached through getInstance; the constructor is protected, so code outside the package
 * or its subclasses cannot create a second copy with a different file.
 */
public class configclass {
	/**
	 * Set by the first getInstance call only; later calls return this object and ignore their
	 * filename argument.
	 */
	private static configclass SINGLE_config=null;
	/**
	 * Static, so every instance and every accessor shares one tree. If parsing throws, it keeps
	 * its previous value, which is null on the first load, and any accessor then fails on its
	 * first doc call.
	 */
	protected static Document doc=null;
	/**
	 * Synchronized so two threads calling at once cannot both see null and both parse the file.
	 */
	public static synchronized configclass getInstance(String strFilename) {
    if (SINGLE_config == null)
    	SINGLE_config = new configclass(strFilename);
    return SINGLE_config;
  }
	
	/**
	 * Static and rewritten by getExtended on every dl4t or getTrialDays call: 30 by default, 60
	 * when the extended flag is set.
	 */
	private static long _MaxFreeDays=30;
	/**
	 * Character bases for the matchesSequence methods; adding an offset to one of them and casting
	 * to char builds a single character of a test string.
	 */
	private int digitBase='0';
	private int letterBase='a';
	
	/**
	 * Parses the whole file into doc once. Any failure, including a missing file, is only logged,
	 * so the caller still gets an object.
	 */
	protected configclass(String strFilename) {
		
		 try {
		 DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		 // Both features stop the parser from pulling in entity text declared outside the document
		 // itself.
		 dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
		 dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		 DocumentBuilder docBuilder  = dbfac.newDocumentBuilder();
		 File file = new File(strFilename);
		 doc = docBuilder.parse( file );
		
         } catch ( Exception e ) {
        	 UtilityClass.OutputLogFile(e.getMessage());
         }
	}

	/**
	 * Fixed version string that setsd writes into the marker file and later compares against it,
	 * so changing it forces setsd to take its rewrite branch.
	 */
	public String getVer(){
		return "3.2.2.2";
	}
	
	/**
	 * Every setter in this class follows the same pattern: look up the tag anywhere in the tree.
	 * If there is none, append a new child to the root holding the value as text. Otherwise
	 * overwrite the text of the first match. Nothing reaches disk until writeXmlFile runs.
	 */
	public void setbarHeight(int value) {
		NodeList nodes=doc.getElementsByTagName("barHeight");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("barHeight");
			Element root=doc.getDocumentElement();
			
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(value));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(value));	
	}
	
	/**
	 * Returns the raw text, so callers compare strings; "1" when the element is missing.
	 */
	public String getWebSearchOption() {
		NodeList nodes=doc.getElementsByTagName("WebSearchOption");
		
		String value="1"; 
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
		return value;	
	}
	
	public String getSynonymOption() {
		NodeList nodes=doc.getElementsByTagName("Synonym");
		
		String value="1"; 
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
		return value;	
	}
	
	
	
	
	/**
	 * The default comes from UtilityClass._barHeight, while Save writes UtilityClass.barHeight
	 * back into the same tag.
	 */
	public String getbarHeight() {
		NodeList nodes=doc.getElementsByTagName("barHeight");
		
		String value=String.valueOf(UtilityClass._barHeight); 
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
		return value;	
	}
	
	/**
	 * Copies the live values held in UtilityClass and HttpServer into the tree, then writes it
	 * out. The write always goes to "config.xml" relative to the working directory, whatever
	 * filename was given to getInstance.
	 */
	public void Save()
	{
		try{
		 setPageSize(UtilityClass.PageSize);
		 setTableHeight(UtilityClass.tableHeight);
		 setbarHeight(UtilityClass.barHeight);

		 setHttpPort(HttpServer.getHttpServerPort());
		
			
		}
		 catch (Exception e)
		 {
			 // A failure in any of the four setters skips the setters after it, but the write
			 // below still runs.
			 System.out.println(e.getLocalizedMessage());
		 }
		// Outside the try, so whatever was updated before an exception is still saved.
		writeXmlFile("config.xml");
	}
	
	/**
	 * "2" when no IndexAgent element exists; otherwise the stored text is returned unchecked.
	 */
	public String getIndexAgent() {
		String value;
		NodeList nodes=doc.getElementsByTagName("IndexAgent");
		if (nodes==null || nodes.getLength()==0) 
		{
			value="2";
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
		
        return value;
	}

	// days left in the free period
	public long dl4t()
	{
		// Elapsed milliseconds since the stored start time; getsd creates that start record first
		// if none is readable.
		Date now = new Date();
		long dMs=now.getTime()-getsd();
		// Must run before the subtraction so _MaxFreeDays reflects the current extended flag.
		getExtended();
		// TimeUnit conversion truncates partial days. Example: a start 10.7 days ago without
		// extension gives 30 - 10 = 20. Once the period has passed, the result goes negative.
		return _MaxFreeDays-TimeUnit.DAYS.convert(dMs, TimeUnit.MILLISECONDS);
	}
	
	 /**
	  * A missing element counts as "0" and gives 30 days. Any other text, even an empty string,
	  * gives 60.
	  */
	 public void getExtended() {
	        NodeList indexDir = doc.getElementsByTagName("extended");
	        String value = "0";
	        if (indexDir != null && indexDir.getLength() != 0) {
	            value = indexDir.item(0).getTextContent();
	        }
	        if (value.equals("0")) {
	            _MaxFreeDays = 30;
	        } else {
	            _MaxFreeDays = 60;
	        }
	    }
	
	// length of the free period in days (30, or 60 when extended)
	public int getTrialDays()
	{
		// Refreshes the static field from the tree before reading it, so the answer follows the
		// current document.
		getExtended();
		return (int)_MaxFreeDays;
	}

	// most hits a search returns
	public int getMaxHits() {
		NodeList nodes=doc.getElementsByTagName("MaxHits");
		int value=5000;
		if (nodes != null && nodes.getLength() != 0)
			value=Integer.valueOf(nodes.item(0).getTextContent());
		return value;
	}

	/**
	 * 0 both when the tag is missing and when the stored number is zero or negative.
	 */
	public int getHttpPort() {
		NodeList nodes=doc.getElementsByTagName("HttpPort");
		int value=0;
		if (nodes != null && nodes.getLength() != 0)
		{
			String str=nodes.item(0).getTextContent();
			value= Integer.valueOf(str);
		}
		// Example: stored "-5" parses to -5 and is clamped to 0.
		if (value<=0) value=0;

        return value;
	}
	
	public void setHttpPort(int port)
	{
		NodeList nodes=doc.getElementsByTagName("HttpPort");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("HttpPort");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(port));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(port));	
	}
	
	/**
	 * Only the exact text "0" turns the operator off. A missing tag or any other text gives true.
	 */
	public boolean getOrOperator() {
		NodeList nodes=doc.getElementsByTagName("OrOperator");
		String value="1";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}

        if ("0".equals(value))
        	return false;
        return true;
	}
	
	/**
	 * Writes "1" or "0", the two values getOrOperator distinguishes.
	 */
	public void setOrOperator(boolean enabled)
	{
		String strValue;
		if (enabled) strValue="1";
		else strValue="0";
		
		NodeList nodes=doc.getElementsByTagName("OrOperator");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("OrOperator");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	
	/**
	 * Stores the number as decimal text under the tag "lcreated"; getIndexDataFolderlong reads it
	 * back.
	 */
	public void SetIndexDataFolderlong(long lcreated)
	{
		NodeList nodes=doc.getElementsByTagName("lcreated");
		
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("lcreated");
			Element root=doc.getDocumentElement();
			
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(lcreated));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(lcreated));
	}
	
	/**
	 * -1 signals that no lcreated element exists. Non-numeric text throws from Long.valueOf.
	 */
	public long getIndexDataFolderlong() {
        NodeList nodes = doc.getElementsByTagName("lcreated");
        long value = -1;
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            value =Long.valueOf(strValue);
        }
        return value;
    }
    
    public void setPageSize(int pageSize) {
        NodeList nodes = doc.getElementsByTagName("PageSize");
        if (nodes == null || nodes.getLength() == 0) {
            Element elm = doc.createElement("PageSize");
            Element root = doc.getDocumentElement();
            root.appendChild(elm);
            Text text = doc.createTextNode(String.valueOf(pageSize));
            elm.appendChild(text);
        } else {
			nodes.item(0).setTextContent(String.valueOf(pageSize));
        }
    }
    
    /**
     * The default is the current UtilityClass.PageSize, which Save also writes back into this tag.
     */
    public int getPageSize() { 
    	NodeList nodes=doc.getElementsByTagName("PageSize");
		int value=UtilityClass.PageSize;
		if (nodes==null || nodes.getLength()==0) 
		{
		
		}
		else 
		{
			String strValue=nodes.item(0).getTextContent();
			value=Integer.valueOf(strValue);
		}
		return value;
    }
    

	/**
	 * Same rule as getOrOperator: only "0" disables it, and absent means enabled.
	 */
	public boolean getLemminationOption() {
		NodeList nodes=doc.getElementsByTagName("Lem");
		String value="1";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}

        if ("0".equals(value))
        	return false;
        return true;
	}
	
	public void setLemminationOption(boolean enabled)
	{
		String strValue;
		if (enabled) strValue="1";
		else strValue="0";
		
		NodeList nodes=doc.getElementsByTagName("Lem");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("Lem");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}

	/**
	 * The proxy getters below return the stored text as is, with "" for absent server, user,
	 * password and port, and "0" for the two enable flags.
	 */
	public String getProxyUser() {
		NodeList nodes=doc.getElementsByTagName("ProxyUser");
		String value="";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setProxyUser(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("ProxyUser");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ProxyUser");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	
	public String getProxyPass() {
		NodeList nodes=doc.getElementsByTagName("ProxyPass");
		String value="";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setProxyPass(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("ProxyPass");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ProxyPass");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	
	public String getEnableProxyAuth() {
		NodeList nodes=doc.getElementsByTagName("ProxyAuthEnable");
		String value="0";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	/**
	 * Writes the caller's string unchanged; getEnableProxyAuth returns "0" only while the tag is
	 * missing.
	 */
	public void setEnableProxyAuth(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("ProxyAuthEnable");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ProxyAuthEnable");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	public String getProxyServer() {
		NodeList nodes=doc.getElementsByTagName("Proxy");
		String value="";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setProxyServer(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("Proxy");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("Proxy");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	
	public String getEnableProxyServer() {
		NodeList nodes=doc.getElementsByTagName("ProxyEnable");
		String value="0";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setEnableProxyServer(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("ProxyEnable");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ProxyEnable");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	
	public String getProxyServerPort() {
		NodeList nodes=doc.getElementsByTagName("ProxyPort");
		String value="";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setProxyServerPort(String strValue)
	{
		NodeList nodes=doc.getElementsByTagName("ProxyPort");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ProxyPort");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strValue);		
	}
	

	/**
	 * Getter and setter both use the tag spelled "mainScreenHotky", so renaming one without the
	 * other would break the round trip.
	 */
	public String getMainScreenHotkey() {
		NodeList nodes=doc.getElementsByTagName("mainScreenHotky");
		String value="0";
		if (nodes==null || nodes.getLength()==0) 
		{

		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
        return value;
	}
	
	public void setMainScreenHotky(int iValue)
	{
		NodeList nodes=doc.getElementsByTagName("mainScreenHotky");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("mainScreenHotky");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(iValue));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(iValue));		
	}
	
	public void  setNotifyFile(String notifyFile)
	{
		NodeList node=doc.getElementsByTagName("NotifyFile");
		
		if (node==null || node.getLength()==0) 
		{
			Element elm = doc.createElement("NotifyFile");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(notifyFile);
			elm.appendChild(text);
		}
		else node.item(0).setTextContent(notifyFile);			
	}
	
	public String getNotifyFile()
	{
		// Defaults to UtilityClass.initNotifyFile when no NotifyFile element exists.
		String strValue=UtilityClass.initNotifyFile;
		NodeList node=doc.getElementsByTagName("NotifyFile");
		if (node!=null && node.getLength()!=0) 
			strValue=node.item(0).getTextContent();
		return strValue;
	}

	/**
	 * Base address of the licence server that Certificate.RegisterCert and RemoveRegisterCert call.
	 */
	public String getLicenseServer()
	{
		// Built-in base used only while no LicenseServer element is present; a stored element
		// replaces it completely.
		String strValue="https://www.license-server.example/PassCheck/ps/";
		NodeList node=doc.getElementsByTagName("LicenseServer");
		if (node!=null && node.getLength()!=0) 
			strValue=node.item(0).getTextContent();
		return strValue;
	}

	
	/**
	 * Stored as "1"/"0"; getNotBotherMe treats only "1" as true, so a missing tag means the
	 * message is shown.
	 */
	public void setNotBotherMe(boolean notBother)
	{
		String str="0";
		if (notBother) str="1";

		NodeList nodes=doc.getElementsByTagName("NotShowAlertIndexInfoMsg");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("NotShowAlertIndexInfoMsg");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(str);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(str);	
	}

	public boolean getNotBotherMe()
	{
		NodeList nodes=doc.getElementsByTagName("NotShowAlertIndexInfoMsg");
		boolean bRet=false;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String value=nodes.item(0).getTextContent();
			if ("1".equals(value)) bRet=true;
		}
		return bRet;
	}
	
	/**
	 * Stored as "1"/"0"; getAutoShutdown returns false unless the text is exactly "1".
	 */
	public void setAutoShutdown(boolean bAuto)
	{
		String strAuto;
		if (bAuto) strAuto="1";
		else strAuto="0";

		NodeList nodes=doc.getElementsByTagName("AutoShutdown");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("AutoShutdown");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strAuto);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strAuto);	
	}

	public boolean getAutoShutdown()
	{
		boolean bAuto=false;
		NodeList nodes=doc.getElementsByTagName("AutoShutdown");
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String auto=nodes.item(0).getTextContent();
			if ("1".equals(auto)) bAuto=true;
		}
		return bAuto;
	}
	
	
	public void setDisplaySize(String size)
	{
		NodeList nodes=doc.getElementsByTagName("DisplaySize");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("DisplaySize");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(size);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(size);	
	}
	
	public String getDisplaySize()
	{
		NodeList nodes=doc.getElementsByTagName("DisplaySize");
		// The default and any stored value are four colon-separated integers returned unparsed;
		// callers split them.
		String size="1066:764:100:100";
		if (nodes!=null && nodes.getLength()!=0) 
		{
			size=nodes.item(0).getTextContent();
		}
		return size;
	}
	
	public String getTabletVer()
	{
		// Stored by setTabletVer from an int but returned as text, "" when never set.
		NodeList nodes=doc.getElementsByTagName("TabletVer");
		String tabletVer="";
		if (nodes!=null && nodes.getLength()!=0) 
		{
			tabletVer=nodes.item(0).getTextContent();
		}
		return tabletVer;
	}
	
	public void setTabletVer(int tabletVer)
	{
		NodeList nodes=doc.getElementsByTagName("TabletVer");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("TabletVer");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(tabletVer));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(tabletVer));	
	}
	
	public void setWeight(String ratio)
	{
		NodeList nodes=doc.getElementsByTagName("ratio");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ratio");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(ratio);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(ratio);	
	}
	
	public String getWeight()
	{
		NodeList nodes=doc.getElementsByTagName("ratio");
		// Default for the "ratio" tag; two colon-separated numbers, returned unparsed.
		String ratio="450:150";
		if (nodes!=null && nodes.getLength()!=0) 
		{
			ratio=nodes.item(0).getTextContent();
		}
		return ratio;
	}
	
	
	public void setKeyboardMonitorEnable(int KeyorMouse)
	{
		NodeList nodes=doc.getElementsByTagName("KeyboardMonitorEnable");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("KeyboardMonitorEnable");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(KeyorMouse));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(KeyorMouse));	
	}
	public int getKeyboardMonitorEnable()
	{
		NodeList nodes=doc.getElementsByTagName("KeyboardMonitorEnable");
		// 1 when absent; any stored text must be an integer or Integer.valueOf throws.
		int KeyorMouse=1;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			KeyorMouse=Integer.valueOf(strValue);
		}
		return KeyorMouse;
	}
	
	
	public void setColorTheme(int colorTheme)
	{
		NodeList nodes=doc.getElementsByTagName("ColorTheme");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ColorTheme");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(colorTheme));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(colorTheme));	
	}
	
	public int getColorTheme()
	{
		NodeList nodes=doc.getElementsByTagName("ColorTheme");
		// 0 when no ColorTheme element exists.
		int colorTheme=0;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			colorTheme=Integer.valueOf(strValue);
		}
		return colorTheme;
	}
	
	

	public void setAbstractDisplayLines(int lines)
	{
		NodeList nodes=doc.getElementsByTagName("AbstractDisplayLines");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("AbstractDisplayLines");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(lines));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(lines));	
	}
	
    /**
     * Reads the "Resize" tag; 0 when absent. Non-numeric text throws.
     */
    public int getResizeWindows() {
        NodeList nodes = doc.getElementsByTagName("Resize");
        int value = 0;
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            value = Integer.valueOf(strValue);
        }
        return value;
    }

    public int getAbstractDisplayLines() {
        NodeList nodes = doc.getElementsByTagName("AbstractDisplayLines");
        // -1 marks "never set", which callers can tell apart from any stored line count.
        int value = -1;
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            value = Integer.valueOf(strValue);
        }
        return value;
    }

    public long getMaxFileSize() {

        // 0 when no MaxFileSize element exists; the value is parsed as a long.
        long iValue = 0;

        NodeList nodes = doc.getElementsByTagName("MaxFileSize");
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            iValue = Long.valueOf(strValue);
        }
        return iValue;
    }
    

	/**
	 * Stores the int as given; getResidentMode reads it back as an ordinal of
	 * UtilityClass.TimeMode.
	 */
	public void setResidentMode(int imode)
	{
		NodeList nodes=doc.getElementsByTagName("ResidentMode");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ResidentMode");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(imode));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(imode));	
	}
   
	
    public int getResidentMode() {
        // The stored value is an enum ordinal, so reordering TimeMode constants changes what saved
        // numbers mean.
        int iValue = UtilityClass.TimeMode.SPECIFIED_INTERVAL.ordinal();

        NodeList nodes = doc.getElementsByTagName("ResidentMode");
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            iValue = Integer.valueOf(strValue);
        }
        return iValue;
    }
    
	/**
	 * Takes a long, but getIndexCreateInterval parses with Integer.valueOf, so the stored value
	 * must fit in an int to be read back.
	 */
	public void setIndexCreateInterval(long interval)
	{
		NodeList nodes=doc.getElementsByTagName("IndexCreateInterval");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("IndexCreateInterval");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(interval));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(interval));	
	}
    
	
    public int getIndexCreateInterval() {
        // UtilityClass.DefaultInterval when the tag is missing.
        int iValue = UtilityClass.DefaultInterval;
        NodeList nodes = doc.getElementsByTagName("IndexCreateInterval");
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            iValue = Integer.valueOf(strValue);
        }
        return iValue;
    }
    
    public void setScheduledTime(long itime)
	{
		NodeList nodes=doc.getElementsByTagName("IndexCreateTime");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("IndexCreateTime");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(itime));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(itime));	
	}
   
	
    /**
     * Default is fifteen seconds from now in epoch milliseconds. Example: now = 1,000,000 gives
     * 1,015,000. A stored IndexCreateTime replaces it.
     */
    public long getScheduledTime() {
    	Calendar now=Calendar.getInstance();
    	long iValue=now.getTimeInMillis()+15*1000;
        NodeList nodes = doc.getElementsByTagName("IndexCreateTime");
        if (nodes != null && nodes.getLength() != 0) {
            String strValue = nodes.item(0).getTextContent();
            iValue = Long.valueOf(strValue);
        }
        return iValue;
    }
    
    public void setIsFixedKeyword(String isFixedKeyword)
	{
		NodeList node=doc.getElementsByTagName("FixedKeyword");
		
		if (node==null || node.getLength()==0) 
		{
			Element elm = doc.createElement("FixedKeyword");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(isFixedKeyword);
			elm.appendChild(text);
		}
		else node.item(0).setTextContent(isFixedKeyword);			
	}
    
    public String getIsFixedKeyword()
	{
		// "1" when no FixedKeyword element exists; otherwise the stored text.
		String strValue="1";
		NodeList node=doc.getElementsByTagName("FixedKeyword");
		if (node!=null && node.getLength()!=0) 
			strValue=node.item(0).getTextContent();
		return strValue;
	}
    
    public void setFontName(String fontName)
	{
		NodeList node=doc.getElementsByTagName("FontName");
		
		if (node==null || node.getLength()==0) 
		{
			Element elm = doc.createElement("FontName");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(fontName);
			elm.appendChild(text);
		}
		else node.item(0).setTextContent(fontName);			
	}
    
    public String getFontName()
	{
		// "" when no FontName has been stored.
		String strValue="";
		NodeList node=doc.getElementsByTagName("FontName");
		if (node!=null && node.getLength()!=0) 
			strValue=node.item(0).getTextContent();
		return strValue;
	}

	public void setFontsize(int iSize)
	{
	NodeList nodes=doc.getElementsByTagName("TextFontSize");
	if (nodes==null || nodes.getLength()==0) 
	{
	Element elm = doc.createElement("TextFontSize");
	Element root=doc.getDocumentElement();
	root.appendChild(elm);
	Text text=doc.createTextNode(String.valueOf(iSize));
	elm.appendChild(text);
	}
	else nodes.item(0).setTextContent(String.valueOf(iSize));	
	}
    
	public int getFontsize()
	{
	// 1 when no TextFontSize element exists.
	int iValue=1;
	NodeList nodes=doc.getElementsByTagName("TextFontSize");
	if (nodes!=null && nodes.getLength()!=0) 
	{
	String strValue=nodes.item(0).getTextContent();
	iValue=Integer.valueOf(strValue);
	}
	return iValue;
	}

	 /**
	  * A missing tag counts as "1" and gives true. Only the exact text "1" is true, so
	  * setSkipAll(2) reads back as false.
	  */
	 public boolean getSkipAll() {
	        String value = "1";

	         NodeList nodes = doc.getElementsByTagName("SkipAll");
	         if (nodes == null || nodes.getLength() == 0) {

	         } else {
	             value = nodes.item(0).getTextContent();
	         }
	     if ("1".equals(value)) return true;
	     return false;
	    }

	public void setSkipAll(int iSkip)
	{
	NodeList nodes=doc.getElementsByTagName("SkipAll");
	if (nodes==null || nodes.getLength()==0) 
	{
	Element elm = doc.createElement("SkipAll");
	Element root=doc.getDocumentElement();
	root.appendChild(elm);
	Text text=doc.createTextNode(String.valueOf(iSkip));
	elm.appendChild(text);
	}
	else nodes.item(0).setTextContent(String.valueOf(iSkip));	
	}

	/**
	 * A missing tag gives false; any text other than "0" gives true.
	 */
	public boolean getDebugMode() {
        String value = "0";

        NodeList nodes = doc.getElementsByTagName("DebugMode");
        if (nodes == null || nodes.getLength() == 0) {

        } else {
            value = nodes.item(0).getTextContent();
        }
        if ("0".equals(value)) return false;
        return true;
    }

	public int getTableHeight() {
	        // Platform default: 60, or 68 when UtilityClass.isWin7() is true. A stored TableHeight
	        // overrides both, and its text must be an integer.
	        String value = "60";
	        if(UtilityClass.isWin7())
	        	value="68";

	        NodeList nodes = doc.getElementsByTagName("TableHeight");
	        if (nodes == null || nodes.getLength() == 0) {

	        } else {
	            value = nodes.item(0).getTextContent();
	        }
	        return Integer.valueOf(value);
	    }
	
	/**
	 * Same tag as getTableHeight but with 0 as the default, so a zero result means no height was
	 * stored, or zero was stored.
	 */
	public int getConfigyTableHeight() {
        String value = "0";

        NodeList nodes = doc.getElementsByTagName("TableHeight");
        if (nodes == null || nodes.getLength() == 0) {

        } else {
            value = nodes.item(0).getTextContent();
        }
        return Integer.valueOf(value);
    }

	public void setTableHeight(int value) {
		NodeList nodes=doc.getElementsByTagName("TableHeight");
		

		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("TableHeight");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(value));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(value));	
	}

	public void setListOrder(int value) {
		NodeList nodes=doc.getElementsByTagName("ListOrder");
			
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ListOrder");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(value));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(value));	
	}
	
	public String getListOrder() {
		NodeList nodes=doc.getElementsByTagName("ListOrder");
		// "0" when no ListOrder element exists; the stored number is returned as text.
		String strValue="0";  
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
			strValue=nodes.item(0).getTextContent();
		return strValue;	
	}
	

	public void setIFilter(String strFileExt,String bValue)
	{
		// Builds a per-extension tag such as "IFilter.pdf". The extension must form a legal XML
		// name or createElement throws DOMException. Tag lookup is case-sensitive, so "pdf" and
		// "PDF" are separate entries.
		String strKey="IFilter."+strFileExt;
		NodeList nodes=doc.getElementsByTagName(strKey);
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement(strKey);
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(bValue);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(bValue);	
	}
	
	public String getIFilter(String strFileExt) {
		String strValue="0";
		
		// The default is "1" for xdw and jtdc in any letter case and "0" otherwise. The lookup
		// below still uses the extension exactly as passed.
		if ("xdw".equalsIgnoreCase(strFileExt) || "jtdc".equalsIgnoreCase(strFileExt))
			strValue="1";
		
		String strKey="IFilter."+strFileExt;
		NodeList nodes=doc.getElementsByTagName(strKey);
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			strValue=nodes.item(0).getTextContent();
		}

        return strValue;
	}
	
	public void setObjectFileExt(String strExt)
	{
		NodeList nodes=doc.getElementsByTagName("FileObject");
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("FileObject");//elm要追加
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(strExt);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(strExt);	
	}
	
	public String getObjectFileExt() {
		// "" when no FileObject element exists.
		String strValue="";
		NodeList nodes=doc.getElementsByTagName("FileObject");
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		strValue=nodes.item(0).getTextContent();
        return strValue;
	}


	
	public void setJVMMem(int mem) {
		NodeList nodes=doc.getElementsByTagName("JVMMem");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("JVMMem");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(mem));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(mem));	
	}
	
	public int getJVMMem() {
		// 0 when JVMMem is absent; the JVMIndexMem getter below uses the same default.
		int iValue=0;
		NodeList nodes=doc.getElementsByTagName("JVMMem");
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			iValue=Integer.valueOf(strValue);
		}
		return iValue;
	}


	public void setJVMIndexMem(int mem) {
		NodeList nodes=doc.getElementsByTagName("JVMIndexMem");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("JVMIndexMem");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(mem));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(mem));	
	}
	
	public int getJVMIndexMem() {
		int iValue=0;
		NodeList nodes=doc.getElementsByTagName("JVMIndexMem");
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			iValue=Integer.valueOf(strValue);
		}
		return iValue;
	}


	public void setErrFileIndex(int index) {
		// Stored under the tag "ErrGroupIndex"; getErrFileIndex reads the same tag with 0 as the
		// default.
		NodeList nodes=doc.getElementsByTagName("ErrGroupIndex");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ErrGroupIndex");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(index));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(index));	
	}

	public int getErrFileIndex() {
		NodeList nodes=doc.getElementsByTagName("ErrGroupIndex");
		int value=0;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			value= Integer.valueOf(strValue);
		}
		return value;
	}

	public void setSearchOption(int searchOption) {
		NodeList nodes=doc.getElementsByTagName("ErrorHandleSearchOption");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("ErrorHandleSearchOption");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(searchOption));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(searchOption));	
	}

	
	public String getSearchOption() {
		NodeList nodes=doc.getElementsByTagName("ErrorHandleSearchOption");
		// Returned as text with "0" as the default, although setSearchOption writes an int.
		String value="0"; 
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}
		return value;	
	}
	
	public void setSkipFlag(int bSkip) {
		NodeList nodes=doc.getElementsByTagName("InterruptedFileSkipFlag");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("InterruptedFileSkipFlag");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(bSkip));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(bSkip));	
	}
	
	public int getSkipFlag() {
		NodeList nodes=doc.getElementsByTagName("InterruptedFileSkipFlag");
		// 1 when no InterruptedFileSkipFlag element exists.
		int value=1;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			value= Integer.valueOf(strValue);
		}
		return value;
	}
	
	public void setStopFile(String errFilename ) {
		NodeList nodes=doc.getElementsByTagName("InterruptedFileName");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("InterruptedFileName");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(errFilename);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(errFilename);	
	}
	
	public String getStopFile() {
		NodeList nodes=doc.getElementsByTagName("InterruptedFileName");
		// "" when no InterruptedFileName has been stored.
		String value="";
		if (nodes!=null && nodes.getLength()!=0) 
		{
			value=nodes.item(0).getTextContent();
		}
		return value;
	}
	
	public void setLastTimeReturnVal(int iRet) {
		NodeList nodes=doc.getElementsByTagName("LasttimeReturnValue");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("LasttimeReturnValue");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(String.valueOf(iRet));
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(String.valueOf(iRet));	
	}
	
	public int getLastTimeReturnVal() {
		NodeList nodes=doc.getElementsByTagName("LasttimeReturnValue");
		// 0 when no LasttimeReturnValue element exists.
		int value=0;
		if (nodes!=null && nodes.getLength()!=0) 
		{
			String strValue=nodes.item(0).getTextContent();
			value= Integer.valueOf(strValue);
		}
		return value;
	}
	
	public int getMaxLine()
	{
		NodeList nodes= doc.getElementsByTagName("maxline");
		// Requires a maxline element: item(0) returns null when none exists, and the call then
		// throws NullPointerException.
		String value = nodes.item(0).getTextContent();
		// Caps the value at 50000. Example: "80000" returns 50000, while "1200" returns 1200.
		if(50000 < Integer.valueOf(value)) return 50000;
		return Integer.parseInt(value);
	}

	public String getLang()
	{
		// Like the port and IndexDir accessors, this has no default and expects the element to
		// exist in the loaded file.
		NodeList nodes= doc.getElementsByTagName("lang");
		String value = nodes.item(0).getTextContent();
		return value;
	}
	public int getPort() {
        NodeList nodes = doc.getElementsByTagName("port");
        String value = nodes.item(0).getTextContent();
        return Integer.parseInt(value);
    }
    
    /**
     * Only overwrites an existing port element; unlike the other setters, it never creates one.
     */
    public void setPort(int port){
    	NodeList nodes = doc.getElementsByTagName("port");
        nodes.item(0).setTextContent(String.valueOf(port));
    }
    
	public void setLang(int lang ) {
		NodeList nodes=doc.getElementsByTagName("lang");
		nodes.item(0).setTextContent(String.valueOf(lang));
	}

	public long  getsd()
	{
		// UtilityClass.decrypte supplies the stored start time as decimal epoch milliseconds; an
		// empty result means nothing is recorded yet.
		String str=UtilityClass.decrypte();
		if (str.isEmpty())
		{
			// Creates or restores the start record, then decrypts again. If the result is still
			// not numeric, Long.valueOf throws.
			setsd();
			str=UtilityClass.decrypte();
		}
		long decryptedDate=Long.valueOf(str);
		return decryptedDate;
	}

	public void setsd()
	{
		// Suffix of the marker file in the user's home directory that holds the version string.
		String strExt=".spp";
	 
		String str=UtilityClass.getFullname(FileUtils.getUserDirectoryPath(),strExt);
		File file=new File(str);
		
		try
		{  
			boolean bUpdateBank=true;
			if (file.exists())
			{
				byte[] bytesss=FileUtils.readFileToByteArray(file);
				// Decodes with the platform default charset, the same one getBytes uses when the
				// marker is written.
				String data=new String(bytesss);
				// The stored start time is kept only when the marker holds the same version and
				// both home-directory copies .s1 and .s2 exist. Those copies are then restored
				// into .config.1 and .config.2 in the working directory.
				if(getVer().equals(data)){
					File dest1=new File(UtilityClass.getFullname(FileUtils.getUserDirectoryPath(),".s1"));
					File dest2=new File(UtilityClass.getFullname(FileUtils.getUserDirectoryPath(),".s2"));
					if (dest1.exists() && dest2.exists())
					{
						FileUtils.copyFile(dest1,new File(".config.1"));
						FileUtils.copyFile(dest2,new File(".config.2"));
						bUpdateBank=false;
					}					
				
				}
			}
			// Taken when there is no marker, the version differs, or a copy is missing. It writes
			// the current version, encrypts the current time, then copies the working-directory
			// .config.1 and .config.2 into the home directory.
			if (bUpdateBank)
			{
				String data = getVer();
				byte[] bytess=data.getBytes();   
				FileUtils.writeByteArrayToFile(file, bytess);

				Date now=new Date();
				String bytes= String.valueOf(now.getTime());
				UtilityClass.encrypt(bytes);

				File dest1=new File(UtilityClass.getFullname(FileUtils.getUserDirectoryPath(),".s1"));
				File dest2=new File(UtilityClass.getFullname(FileUtils.getUserDirectoryPath(),".s2"));
				FileUtils.copyFile(new File(".config.1"),dest1);
				FileUtils.copyFile(new File(".config.2"),dest2);
			}
		}
		catch(Exception e)
		{
			// Any I/O failure is logged only; getsd then decrypts whatever is present.
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}



	public String getl()
	{
		NodeList  indexDir =null;
		indexDir = doc.getElementsByTagName("c");
		// Stays "none" only if getElementsByTagName returned null; otherwise the first "c" element
		// is read.
		String  value = "none";
		if( indexDir != null )
			value = indexDir.item(0).getTextContent();
		return value;
	}

	public void setl(String li)
	{
		NodeList indexDir = doc.getElementsByTagName("c");
		// Overwrites the first "c" element and never creates one.
		indexDir.item(0).setTextContent(li);
	}

	
	public String getIndexDataHDSerialNo() {
		NodeList nodes = doc.getElementsByTagName("IndexDataHDSerialNo");
		// "" when no serial number has been stored.
		String value="";  
		if (nodes==null || nodes.getLength()==0) 
		{
		}
		else 
		{
			value=nodes.item(0).getTextContent();
		}

        return value;
	}
	
	public void setIndexDataHDSerialsNo(String serialNo)
	{
		NodeList nodes=doc.getElementsByTagName("IndexDataHDSerialNo");
		
		if (nodes==null || nodes.getLength()==0) 
		{
			Element elm = doc.createElement("IndexDataHDSerialNo");
			Element root=doc.getDocumentElement();
			root.appendChild(elm);
			Text text=doc.createTextNode(serialNo);
			elm.appendChild(text);
		}
		else nodes.item(0).setTextContent(serialNo);	
	}
	

	
	public String getIndexDir() {
		NodeList nodes=doc.getElementsByTagName("IndexDir");
		// No default: the IndexDir element must exist, and the folder scans below depend on it.
		String value=nodes.item(0).getTextContent();
		return value;
	}
	
	public void setIndexDir(String dir)
	{
		NodeList nodes=doc.getElementsByTagName("IndexDir");
		// Compares ignoring case, so a change only in letter case is not stored.
		if (!dir.equalsIgnoreCase(nodes.item(0).getTextContent()))
			nodes.item(0).setTextContent(dir);
	}
	
	public void setProgress(String strProgress)
	{
		NodeList nodes = doc.getElementsByTagName("Progress");
		// Progress, TrayProgram (setter side) and ExcludedFileType are written into elements that
		// must already exist.
		nodes.item(0).setTextContent(strProgress);
	}
	
	public String getProgress() {
		NodeList nodes = doc.getElementsByTagName("Progress");
		String value=nodes.item(0).getTextContent();
		return value;
	}
	
	public void setIsTrayProgram(String isTrayProgram)
	{
		NodeList nodes = doc.getElementsByTagName("TrayProgram");
		nodes.item(0).setTextContent(isTrayProgram);
	}
	
	public String getIsTrayProgram() {
		// "1" when no TrayProgram element exists.
		String strValue="1";
		NodeList nodes=doc.getElementsByTagName("TrayProgram");
		if (nodes!=null && nodes.getLength()!=0) 
			strValue=nodes.item(0).getTextContent();
		return strValue;
	}
	
	public void setSearchFolder(searchFolder sf)
	{
		// A null object or one with zero indexes returns early and leaves the existing
		// SearchFolder elements untouched.
		if(sf == null ) return;
		if(sf.getIndexNumber()==0) return;
		
		NodeList searchFolderNodes= doc.getElementsByTagName("SearchFolder"); 
		if(searchFolderNodes !=null && searchFolderNodes.getLength()>0){
			 int j=searchFolderNodes.getLength();
			 for(int i=0;i<j;i++){
				 // The NodeList is live, so each removal shifts the next element to index 0.
				 // Example: three elements and j = 3 remove all three.
				 Node  node=searchFolderNodes.item(0);
				 node.getParentNode().removeChild(node);
			 }
		 }
		
		// Appends one new element per index after all old ones are gone, so the file keeps entries
		// in index order.
		for(int i=0;i<sf.getIndexNumber();i++){
			boolean bCurrent=false; 
			String indexName=sf.getIndexName(i);
			String includeValue=sf.getIncludeFolder(i);
			String excludeValue=sf.getExcludeFolder(i);
			// Only the index equal to sf.currentIndex is marked current.
			if(i==sf.currentIndex) bCurrent=true;
			boolean isActive=sf.isEnable(i);
			int isReIndex=sf.getDirty(i);
			setSearchFolder(indexName,includeValue,excludeValue,isActive,bCurrent,String.valueOf(isReIndex));
		}
	}
	
	private void setSearchFolder(String name, String includeValue,String excludeValue,boolean bActive,boolean bCurrent,String isReindex) {
		Element elm = doc.createElement("SearchFolder");
		Element root=doc.getDocumentElement();
		root.appendChild(elm);
		elm.setAttribute("Indexname", name);
		elm.setAttribute("Include", includeValue);
		elm.setAttribute("Exclude", excludeValue);
		
		// An active index is written as an empty string and an inactive one as "0".
		// getSearchFolder treats anything but "0" as active, so "" reads back as true.
		elm.setAttribute("Active", bActive?"":"0");
		if(bCurrent)
			elm.setAttribute("CurrentIndex","1");
		else 
			elm.setAttribute("CurrentIndex","");
		
		elm.setAttribute("IsReindex", isReindex);
		
	}
	
	
	/**
	 * Splits the older single-string format "(+)include(-)exclude" into two parts. Example:
	 * "(+)A(-)B" gives ["A","B"], and text without "(+)" gives [text, ""].
	 */
	private String[] _convertOldSearchFolderIntoArry(String strOrigin){
		String[] resultPath=null;
		int index=strOrigin.indexOf("(+)");
		if(index==-1) {
			resultPath=new String[2];
			resultPath[0]=strOrigin;
			resultPath[1]="";
		}
		else{
			resultPath=new String[2];
			strOrigin=strOrigin.substring(index+"(+)".length());
			int index2=strOrigin.indexOf("(-)");
			// With "(+)" but no "(-)", slot 1 stays null; convertOldSearchFolder turns that into
			// "".
			if(index2==-1){//only include list
				resultPath[0]=strOrigin;
			}
			else{
				resultPath[0]=strOrigin.substring(0,index2);
				resultPath[1]=strOrigin.substring(index2+"(-)".length());
			}
		}
		
		
		return resultPath;
	}
	
	//convert older version's searchFolder settings
	public boolean convertOldSearchFolder(searchFolder sf,String indexName)
	{
		NodeList nodes = doc.getElementsByTagName("SearchFolder");
		// Reads the text of the first SearchFolder element, where the older format kept its folder
		// lists. At least one such element must exist.
		String value=nodes.item(0).getTextContent();
		
		if( value.isEmpty() || "none".equalsIgnoreCase(value))
			return false;
		
		String[] Dir2Index=_convertOldSearchFolderIntoArry(value);
		if(Dir2Index[1]==null) Dir2Index[1]="";
		// A missing or empty name falls back to "MigratedIndexData".
		if(indexName==null || indexName.isEmpty()) indexName="MigratedIndexData";
		sf.init();
		sf.initData(indexName, Dir2Index[0], Dir2Index[1],true,true,1);
		// Appends an attributed element for the migrated index; the old text element stays until
		// setSearchFolder(sf) clears all of them.
		setSearchFolder(indexName, Dir2Index[0], Dir2Index[1],true,true,"1");
		
		return true;
	}
	
	public void getSearchFolder(searchFolder sf)
	{
		if(sf == null ) return;
		
		// Clears sf first, so the result holds only what the tree contains.
		sf.init();
		NodeList nodes = doc.getElementsByTagName("SearchFolder");
		for(int i=0;i<nodes.getLength();i++){
			NamedNodeMap nodeMap= nodes.item(i).getAttributes();
			Node ndName=nodeMap.getNamedItem("Indexname");
			Node ndInclude=nodeMap.getNamedItem("Include");
			Node ndExclude=nodeMap.getNamedItem("Exclude");
			Node ndCurrent=nodeMap.getNamedItem("CurrentIndex");
			Node ndEnable=nodeMap.getNamedItem("Active");
			Node nIsReIndex=nodeMap.getNamedItem("IsReindex");
			
			// Elements without both Indexname and Include are skipped, which also drops any
			// old-format text-only element.
			if(ndName ==null || ndInclude==null) continue;
					
			String AttribName=ndName.getNodeValue();
			String AtrribInfolder=ndInclude.getNodeValue();
			String AtrribExfolder="";
			if(ndExclude!=null)
				AtrribExfolder=ndExclude.getNodeValue();
			
			String AttribCurrentIndex=null;
			if(ndCurrent!=null)
				AttribCurrentIndex=ndCurrent.getNodeValue();
			
			// Missing attributes take defaults: Exclude "", Active true, IsReindex 1, not current.
			boolean bActive=true;
			if(ndEnable!=null)
				bActive=!"0".equals(ndEnable.getNodeValue());
			
			int bIsDirty=1;
			if(nIsReIndex!=null)
				bIsDirty=Integer.valueOf(nIsReIndex.getNodeValue());
			
			if(AttribCurrentIndex==null || AttribCurrentIndex.isEmpty())
				sf.initData(AttribName, AtrribInfolder, AtrribExfolder,bActive,false,bIsDirty);
			else
				sf.initData(AttribName, AtrribInfolder, AtrribExfolder,bActive,true,bIsDirty);
			
			if(UtilityClass.DebugMode)
				System.out.println("name="+AttribName+"include="+AtrribInfolder+"Exclude="+AtrribExfolder);
		}
		
	}
	
	/**
	 * Scans IndexDir for subdirectories whose names pass isValidIndexDataDir and parse as longs,
	 * and returns the largest one. It returns -1 when none qualify or listFiles returns null, for
	 * example when the path is not a directory.
	 */
	public long getNewestDataIndexFolderLong() {
		long newestDir = -1;
		File folder = new File(getIndexDir());
		File[] filelist = folder.listFiles();
		if (filelist != null) {
			for (File file : filelist) {
				if (file != null && file.isDirectory() && UtilityClass.isValidIndexDataDir(file.getName())) {
				    long lcreated =Long.valueOf(file.getName());
					if (lcreated>newestDir)
					{
						newestDir=lcreated;
					}
				}
			}
		}
		return newestDir;
	}
	/**
	 * The newest folder only decides whether a path is returned; the path itself is the IndexDir
	 * canonical path joined with strIndexName. It returns "" when no valid folder exists or an
	 * error is logged.
	 */
	public String getNewestDataIndexFolderLong(String strIndexName) {
		String strFull="";
		try {
			long newestDir = -1;
			File indexFold=null;
			File folder = new File(getIndexDir());
			File[] filelist = folder.listFiles();
			if (filelist != null) {
				for (File file : filelist) {
					if (file != null && file.isDirectory() && UtilityClass.isValidIndexDataDir(file.getName())) {
						long lcreated = Long.valueOf(file.getName());
						if (lcreated > newestDir) {
							newestDir = lcreated;
							indexFold=file;
						}
					}
				}
			}
			if (indexFold!=null)
				strFull = UtilityClass.getFullname(folder.getCanonicalPath(),strIndexName);
		}catch (Exception e){
			UtilityClass.OutputLogFile(e.getMessage());
		}
		return strFull;
	}
	
	/**
	 * Renames the newest index data folder to createTime inside the same root. The empty File name marks
	 * "none found", and in that case nothing is moved.
	 */
	public void setNewestDataIndexFolderLong(long createTime) {
		try {
			long newestDir = -1;
			File folder = new File(getIndexDir());
			File[] filelist = folder.listFiles();
			// A File with an empty name stands for "nothing found yet", which the check below
			// tests.
			File newestFolder = new File("");
			if (filelist != null) {
				for (File file : filelist) {
					if (file != null && file.isDirectory() && UtilityClass.isValidIndexDataDir(file.getName())) {
						long lcreated = Long.valueOf(file.getName());
						if (lcreated > newestDir) {
							newestDir = lcreated;
							newestFolder = file;
						}
					}
				}
			}
			if (!newestFolder.getName().isEmpty()) {
				// The renamed folder stays under the same root, named after createTime.
				// FileUtils.moveDirectory throws if that destination already exists, and the error
				// is only logged.
				String strFolder = UtilityClass.getFullname(folder.getCanonicalPath(), String.valueOf(createTime));
				FileUtils.moveDirectory(newestFolder, new File(strFolder));
			}
		}catch (Exception e)
		{
			UtilityClass.OutputLogFile(e.getMessage());
		}
	}
	
	public void setExcludedFileType(String excludeType)
	{
		// The tag must exist; nothing creates it.
		NodeList nodes = doc.getElementsByTagName("ExcludedFileType");
		nodes.item(0).setTextContent(excludeType);
	}
	
	public String getExcludedFileType() {
		NodeList nodes = doc.getElementsByTagName("ExcludedFileType");
		String value=nodes.item(0).getTextContent();
		return value;
	}
	
	// builds four-character sequences from character offsets and checks whether s contains any of them
	private boolean matchesSequenceA(String s){
		boolean bRet=false;
		StringBuffer str1=new StringBuffer();
		str1.append((char)(digitBase+1));
		str1.append((char)(digitBase+2));
		str1.append((char)(digitBase+2));
		str1.append((char)(digitBase+6));
		
		StringBuffer str2=new StringBuffer();
		str2.append((char)(digitBase+0));
		str2.append((char)(digitBase+5));
		str2.append((char)(digitBase+0));
		str2.append((char)(digitBase+3));

		
		StringBuffer str3=new StringBuffer();
		str3.append((char)(digitBase+0));
		str3.append((char)(digitBase+3));
		str3.append((char)(digitBase+2));
		str3.append((char)(digitBase+9));


		// String.contains accepts any CharSequence, so the buffers are compared as built, without
		// toString.
		if (s.contains(str1) || s.contains (str2) || s.contains (str3))
		{
			bRet=true;
		}
		return bRet;
	}
	
	/**
	 * Same approach as matchesSequenceA with two four-character sequences built from digit
	 * offsets.
	 */
	private boolean matchesSequenceB(String s){
		boolean bRet=false;
		StringBuffer str1=new StringBuffer();
		str1.append((char)(digitBase+1));
		str1.append((char)(digitBase+7));
		str1.append((char)(digitBase+9));
		str1.append((char)(digitBase+1));
		
		StringBuffer str2=new StringBuffer();
		str2.append((char)(digitBase+5));
		str2.append((char)(digitBase+0));
		str2.append((char)(digitBase+0));
		str2.append((char)(digitBase+2));


		if (s.contains(str1) || s.contains (str2))
		{
			bRet=true;
		}
		return bRet;
	}
	
	private boolean matchesSequenceC(String s){
		boolean bRet=false;
		// The sequence set depends on BuildOption.CountryVersion. One build value uses twelve
		// sequences that mix letter and digit offsets, and every other value uses the same three
		// digit sequences as matchesSequenceA.
		if ("Taiwan".equals(BuildOption.CountryVersion))
		{
			StringBuffer str1=new StringBuffer();
			StringBuffer str2=new StringBuffer();
			StringBuffer str3=new StringBuffer();
			StringBuffer str4=new StringBuffer();
			StringBuffer str5=new StringBuffer();
			StringBuffer str6=new StringBuffer();
			StringBuffer str7=new StringBuffer();
			StringBuffer str8=new StringBuffer();
			StringBuffer str9=new StringBuffer();
			StringBuffer str10=new StringBuffer();
			StringBuffer str11=new StringBuffer();
			StringBuffer str12=new StringBuffer();
			
			str1.append((char)(digitBase+1));
			str1.append((char)(letterBase+25));
			str1.append((char)(digitBase+2));
			str1.append((char)(letterBase+22));
			
			str2.append((char)(letterBase+16));
			str2.append((char)(digitBase+5));
			str2.append((char)(letterBase+24));
			str2.append((char)(digitBase+3));
			
			str3.append((char)(letterBase+ 10));
			str3.append((char)(digitBase+ 3));
			str3.append((char)(letterBase+7));
			str3.append((char)(digitBase+9));
			
			str4.append((char)( letterBase+7));
			str4.append((char)(digitBase+3));
			str4.append((char)(letterBase+ 10));
			str4.append((char)(digitBase+9));

			
			str5.append((char)(letterBase+ 25));
			str5.append((char)(letterBase+ 16));
			str5.append((char)(letterBase+7));
			str5.append((char)(letterBase+10));
			
			str6.append((char)(letterBase+ 25));
			str6.append((char)(letterBase+ 11));
			str6.append((char)(letterBase+23));
			str6.append((char)(letterBase+3));
			
			str7.append((char)(letterBase+ 25));
			str7.append((char)(letterBase+ 25));
			str7.append((char)(letterBase+ 11));
			str7.append((char)(letterBase+16));
			
			str8.append((char)(letterBase+ 11));
			str8.append((char)(letterBase+ 16));
			str8.append((char)(letterBase+18));
			str8.append((char)(letterBase+18));
			
			str9.append((char)(letterBase+ 25));
			str9.append((char)(letterBase+16));
			str9.append((char)(letterBase+ 25));
			str9.append((char)(letterBase+ 11));
			
			str10.append((char)(letterBase+16));
			str10.append((char)(letterBase+ 11));
			str10.append((char)(letterBase+7));
			str10.append((char)(letterBase+24));
			
			str11.append((char)(letterBase+25));
			str11.append((char)(letterBase+24));
			str11.append((char)(letterBase+17));
			str11.append((char)(letterBase+7));
			
			str12.append((char)(letterBase+22));
			str12.append((char)(letterBase+16));
			str12.append((char)(letterBase+9));
			str12.append((char)(letterBase+1));
			
			// True as soon as any of the twelve sequences occurs anywhere in s.
			if (s.contains(str1) || 
					s.contains (str2) || 
					s.contains (str3) || 
					s.contains (str4) || 
					s.contains (str5) || 
					s.contains(str6) ||
					s.contains(str7) ||
					s.contains(str8) ||
					s.contains(str9) ||
					s.contains(str10) ||
					s.contains(str11) ||
					s.contains(str12) )
			{
				bRet=true;
			}
		}
		else
		{
			StringBuffer str1=new StringBuffer();
			str1.append((char)(digitBase+1));
			str1.append((char)(digitBase+2));
			str1.append((char)(digitBase+2));
			str1.append((char)(digitBase+6));
			
			StringBuffer str2=new StringBuffer();
			str2.append((char)(digitBase+0));
			str2.append((char)(digitBase+5));
			str2.append((char)(digitBase+0));
			str2.append((char)(digitBase+3));

			
			StringBuffer str3=new StringBuffer();
			str3.append((char)(digitBase+0));
			str3.append((char)(digitBase+3));
			str3.append((char)(digitBase+2));
			str3.append((char)(digitBase+9));


			if (s.contains(str1) || s.contains (str2) || s.contains (str3))
			{
				bRet=true;
			}
		}
		return bRet;
	}
	
	public void writeXmlFile(String filename) {
	    try {
	        // Merges adjacent text nodes so that repeated setTextContent and append calls
	        // serialize as single text runs.
	        doc.normalize();
	
	        Source source = new DOMSource(doc);
	        StringWriter sw=new StringWriter();
	
	        Result result = new StreamResult(sw);
	
	        // A default identity transformer copies the tree as is; only the encoding declaration
	        // is set.
	        Transformer xformer = TransformerFactory.newInstance().newTransformer();
		xformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");	
	        xformer.transform(source, result);

	        String xmlString=sw.toString();
		// Drops lines that are empty or hold only spaces and tabs. Example: "<a>\n   \n<b/>"
		// becomes "<a>\n<b/>".
		String xmlStringNoEmpty=xmlString.replaceAll("(?m)^[ \t]*\r?\n","");

		// The document is written to filename + ".tmp" first, so a failed write never truncates
		// the real settings file.
		String tempfile=filename+".tmp";
	        FileOutputStream fileO = new FileOutputStream(tempfile);
		try {
			OutputStreamWriter o=new OutputStreamWriter(fileO,"UTF-8");
			BufferedWriter out=new BufferedWriter(o);
			
			out.write(xmlStringNoEmpty);
			// Closing the BufferedWriter flushes it and closes the streams beneath it, so the
			// later close calls act on already closed streams.
			out.close();
			o.close();
		} finally {
			// Also reached when the write fails, so the temp file is never left open.
			fileO.close();
		}
		
		File tmpfile=new File(tempfile);
			// The temp file is copied over the target only when it exists and is non-empty;
			// otherwise the old file stays and an error line is logged. The temp file itself is
			// left in place.
			if (tmpfile.exists() && tmpfile.isFile() && tmpfile.length()>0)
			{	
				File destFile=new File(filename);
				FileUtils.copyFile(tmpfile,destFile);
			}
			else
			{
				UtilityClass.OutputLogFile("error in creating temp config.xml");
			}
	    } catch (TransformerConfigurationException e) {
	    	UtilityClass.OutputLogFile(e.getMessage());
	    } catch (TransformerException e) {
	    	UtilityClass.OutputLogFile(e.getMessage());
	    } catch (Exception e) {
	    	UtilityClass.OutputLogFile(e.getMessage());
		}
	}

}
