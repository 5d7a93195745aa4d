/*
 * Builds an XML license text and writes it to a license file, RSA-encrypted with a private key.
 * main assembles the XML, and the constructor loads the key, encrypts and writes the result. An
 * optional element is added only when its value is non-null.
 */
package nddv.license;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.joda.time.DateTime;

public class CreateLicenseFile {
        public CreateLicenseFile(String licenseText) {
                try {
                        FileInputStream privateKeyStream = new FileInputStream("../keys/private.key");
                        // The buffer is sized from available() and filled by one read, and the
                        // whole key file is taken as PKCS#8 bytes.
                        byte[] privateKeyBytes = new byte[privateKeyStream.available()];
                        privateKeyStream.read(privateKeyBytes);

                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                        PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(privateKeyBytes);
                        RSAPrivateKey privKey = (RSAPrivateKey) keyFactory.generatePrivate(privSpec);

                        //Get an instance of the RSA Cipher
                        Cipher dec = Cipher.getInstance("RSA");
                        // Encrypting with the private key means only the matching public key, as
                        // used by TestLicenseFile, can recover the text.
                        dec.init(Cipher.ENCRYPT_MODE, privKey);
                        
                        // The text is encrypted with a single doFinal, so it must fit in one RSA
                        // block, and getBytes uses the platform default charset. Longer text makes
                        // doFinal throw, the catch below only prints the trace, and no file is
                        // written.
                        byte[] encryptedMessage = dec.doFinal(licenseText.getBytes());
                        FileOutputStream licenseOutput = new FileOutputStream("../lic/tsvfoo.lic");
                        licenseOutput.write(encryptedMessage);
                        licenseOutput.close();
                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

    public static void main(String[] args) {
        String hostName = null;
        DateTime expDateTime = null;
        String startingIP = null;
        
        expDateTime = new DateTime("2100-06-30T08:00:00.000-04:00");
        Element root = DocumentHelper.createElement("ATSVLicense");
            // hostName and startingIP are left null above, so only the expDateTime element ends up
            // in the license.
            if (hostName != null) {
                    root.addElement("hostName").setText(hostName);
            }
            if (expDateTime != null) {
                    root.addElement("expDateTime").setText(expDateTime.toString());
            }
            if (startingIP != null) {
                    root.addElement("ipDomain").setText(startingIP);
            }
            new CreateLicenseFile(root.asXML());
    }
}
