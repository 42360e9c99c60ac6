/*
 * Creates and checks a local license file, ".cert", that is tied to this machine. Each line is the
 * Base64 form of an HMAC-SHA256 over the origin code: the first line is keyed by the version
 * string and each later line by one machine identifier (the MAC addresses, then the host name).
 * ValidateCertificate recomputes these values and needs the first line to match and at least one
 * current identifier to be present. RegisterCert and RemoveRegisterCert send the identifiers and
 * the origin code to the license server named in config.xml and return its reply text, or "100"
 * when there is no connection or no identifier.
 */
package biz;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;

import ui.UtilityClass;

/**
 * 
 * 验证证书的类
 * 
 *
 */
public class Certificate {
    
    // 系统版本
    public static String ver = "3.2.2.2";
    
    /**
     * auth logic
     */
    private static final String _Logic = "HmacSHA256";
    
    /**
     * 证书名称
     */
    public static final String certificate = ".cert";
    
    /**
     * 设置版本号
     */
    public static void init( String version ){
        // The first certificate line is keyed by this value, so changing it makes every existing
        // certificate fail validation.
        ver = version;
    }
    
    /**
     * 创建证书
     * @param strOriginCode
     */
    public static void CreateCertificate(String strOriginCode)
    {
        try {
            // 获取Mac地址
            List<String> strList = obtainMacAddress();

            // obtainMacAddress adds the host name whenever it is non-empty, so this list is empty
            // only when there are no usable adapters and no host name.
            if( !strList.isEmpty() ){

                // 验证证书是否存在
                File file = new File(certificate);
                // Any old file is deleted only once identifiers exist; with an empty list it is
                // left as it was.
                if( file.isFile() && file.exists() )
                {
                    // 存在则删除
                    file.delete();
                }

                List<String> strEncodedList = new ArrayList<String>();

                // 取得版本号并加密
                String strText = generateAuthenticationKey(strOriginCode, ver, _Logic);
                // The version line must come first, because ValidateCertificate compares it
                // against index 0.
                strEncodedList.add(strText);

                // 取得Mac地址并加密
                for (String str : strList)
                {
                    strText = generateAuthenticationKey(strOriginCode, str, _Logic);
                    strEncodedList.add(strText);
                }
		        
                // 写到文件里去
		org.apache.commons.io.FileUtils.writeLines(file, strEncodedList);
            }

        } catch (Exception e) {
            // An exception is only printed, so a failure after the delete can leave no certificate
            // file at all.
            e.printStackTrace();
        }
    }
    
     /**
     * 验证certificate文件
     * @param strOriginCode
     * @return
     * @throws Exception
     */
    public static boolean ValidateCertificate(String strOriginCode) throws Exception
    {
        boolean bRet = false;
        File file = new File(certificate);
        if( file.isFile() && file.exists() )
        {
            List<String> strList = org.apache.commons.io.FileUtils.readLines(file);
            List<String> strMacAddress = obtainMacAddress();
            // Either list being empty leaves bRet false.
            if(!strList.isEmpty() && !strMacAddress.isEmpty())
            {
               // 验证格式码
                String strText = generateAuthenticationKey(strOriginCode, ver, _Logic);
                String strOrigin = strList.get(0);
                if(!strText.equals(strOrigin))
                {
                    // A version mismatch rejects the file before any identifier is checked.
                    return false;
                }
                
                for(String strMac : strMacAddress)
                {
                    strText = generateAuthenticationKey(strOriginCode, strMac, _Logic);
                    // One matching identifier is enough; if a network adapter is replaced but the
                    // host name stays the same, the host-name line still matches.
                    if( strList.contains(strText) ){
                        
                        bRet = true;
                        break;
                    }
                    
                }
            }
        }
        
        return bRet;
    }
    
    /**
     * 证书注册认证
     */
    public static String RegisterCert( String strOrigincode )
    {
        // Stays "0" if an exception is thrown after the connection check.
        String strRet = "0";
        try {
                      
             if(!UtilityClass.isInternetConnected())
             {
                  // Can't connect to the internet
                  strRet = "100";
                  return strRet;
             }           
    
            // 获取Mac 地址
            List<String> strList = obtainMacAddress();
            if(!strList.isEmpty())
            {
                String strTemp = "";
                // The identifiers are joined with a URL-encoded comma: ["00-1A-2B-3C-4D-5E","PC1"]
                // becomes "00-1A-2B-3C-4D-5E%2CPC1".
                for( String str : strList)
                {
                    if(strTemp.isEmpty())
                        strTemp = str;
                    else
                        strTemp += "%2C" + str;
                }
                
                // The server value is joined directly to "ChkLic/", so it has to end with "/"; the
                // request has the form identifiers=code=0.
                String strURL = configclass.getInstance("config.xml").getLicenseServer() + "ChkLic/" + strTemp + "=" + strOrigincode + "=" + "0";
                strRet = APIBase.GetURLResponse( strURL );
            }else{
                strRet = "100";
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        
        return strRet;
    }
    
    /**
     * 移除注册信息
     * @param strOrigincode
     * @return 
     */
    public static String RemoveRegisterCert( String strOrigincode )
    {
        // Stays empty if an exception is thrown after the connection check.
        String str = "";
        try {
                        
            if(!UtilityClass.isInternetConnected())
            {
                 // Can't connect to the internet
                 str = "100";
                 return str;
            }
            
            // 获取Mac 地址
            List<String> strList = obtainMacAddress();
            if(!strList.isEmpty())
            {
                String strTemp = "";
                for( String strA : strList)
                {
                    if(strTemp.isEmpty())
                        strTemp = strA;
                    else
                        strTemp += "%2C" + strA;
                }
                
                //UnRegister/（Org 格式码）=（Mac 地址）
                String strURL = configclass.getInstance("config.xml").getLicenseServer() + "UnRegister/" + strOrigincode
                                + "=" + strTemp;
                // Unlike ChkLic, this request puts the code before the identifiers and has no
                // trailing field.
                str = APIBase.GetURLResponse( strURL );
            }else{
                
                str = "100";
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        
        return str;
    }
    
    /**
    * 二进制转换为BASE64字符串
    * @param bytes
    * @return
    */
   private static String base64Encode(byte[] bytes) {
    String encodeString = DatatypeConverter.printBase64Binary(bytes);

    return encodeString;
   }
   
   /**
    * 计算HMAC并转为BASE64字符串
    */
    public static String generateAuthenticationKey( String target, String signatureKey, String algorithm) throws Exception {

        // The key is the version or identifier and the message is the origin code; both strings
        // are turned into bytes with the platform default charset. The 32-byte HMAC becomes 44
        // Base64 characters.
        SecretKey secretKey = new SecretKeySpec(signatureKey.getBytes(), algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(secretKey);

        mac.update(target.getBytes());
        byte[] encryptedData = mac.doFinal();

        return base64Encode(encryptedData);
    }
    
    /**
     * 获取mac地址
     * @return
     * @throws Exception
     */
    public static List<String> obtainMacAddress() throws Exception   {
        List<String> listString = new ArrayList<String>();
        try {
            // The result is discarded, but a lookup failure throws, skipping the adapter scan; the
            // host name is still added below.
            InetAddress.getLocalHost();
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while(networks.hasMoreElements()){
                NetworkInterface network = networks.nextElement();
                byte[] mac = network.getHardwareAddress();
                StringBuilder sb = new StringBuilder();
                sb.append("");
                
                if( mac != null ){
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two uppercase hex digits joined by dashes; the bytes
                        // 0x00 and 0x1A give "00-1A".
                        sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                    }
                    String str = sb.toString();
                    // The string is empty only for a zero-length hardware address.
                    if( !str.isEmpty() )
                    {
                        // 排除虚拟的Mac 地址
                        if(str.equals("00-00-00-00-00-00-00-E0") ||
                           str.equals("00-50-56-C0-00-01") ||
                           str.equals("00-50-56-C0-00-08") ||
                           str.equals("0A-00-27-00-00-00")
                          )
                            continue;
                        
                        // An address shared by several interfaces is listed only once.
                        if( listString.contains(str))
                            continue;
                        
                        listString.add(str);
                    }
                    
                }
                
                
            }
            
            
        } catch (Exception e) {
            
            e.printStackTrace();
        }

        // The host name is added after all addresses and is not checked for duplicates.
        String hostname = UtilityClass.getPCName();
        if(!hostname.isEmpty()){
                listString.add(hostname);

        }

        // Addresses appear in the order in which the interfaces are enumerated, followed by the
        // host name.
        return listString;
}
    
}
