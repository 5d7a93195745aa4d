/*
 * Reads an RSA public key and a license file, then prints the license text recovered by decrypting
 * with that key. This reverses CreateLicenseFile's private-key encryption. Two helpers read a
 * file's bytes in chunks and load a public key stored as two serialized BigIntegers, and the
 * constructor calls neither. All paths are relative to the working directory.
 */
package nddv.license;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class TestLicenseFile {

        public TestLicenseFile() {
                try {
                        
                        FileInputStream pubKeyStream = new FileInputStream("./keys/public.key");
                        byte[] pubKeyBytes = new byte[pubKeyStream.available()];
                        pubKeyStream.read(pubKeyBytes);

                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                        // The key file must hold X.509-encoded public key bytes, and the cast
                        // assumes the factory returns an RSA key.
                        X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(pubKeyBytes);
                        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(publicSpec);
                                                
                        //Get an instance of the RSA Cipher
                        Cipher cf = Cipher.getInstance("RSA");
                        // Decrypt mode with the public key undoes an encryption done with the
                        // matching private key.
                        cf.init(Cipher.DECRYPT_MODE, publicKey);
                        
                        FileInputStream licenseStream = new FileInputStream("./lic/tsv.lic");
                        byte [] licenseKeyBytes = new byte[licenseStream.available()];
                        licenseStream.read(licenseKeyBytes);
                        
                        // The whole file is decrypted as one block. Any failure, such as a key
                        // that does not match, is printed by the catch below and no license text
                        // is shown.
                        byte[] plain = cf.doFinal(licenseKeyBytes);
                        
                        System.out.println("Decrypted License " + new String(plain));

                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        public static void main(String[] args) {
                new TestLicenseFile();
        }
        
        public byte[] readLicenceFile(File file) throws IOException {
                BufferedInputStream bufferedInput = null;
                byte[] buffer = new byte[1024];
                String keyStr = "";

                try {

                        // Read file and return data
                        bufferedInput = new BufferedInputStream(new FileInputStream(
                                        file));
                        int bytesRead = 0;

                        // Each 1024-byte chunk is turned into a String with the default charset
                        // and appended, so an empty file gives an empty array.
                        while ((bytesRead = bufferedInput.read(buffer)) != -1) {
                                String chunk = new String(buffer, 0, bytesRead);
                                keyStr += chunk;
                        }
                } catch (Exception e) {
                        // A read error is only printed, so the method returns whatever was
                        // appended before the error.
                        e.printStackTrace();

                }

                return keyStr.getBytes();
        }
        
        public PublicKey readKeyFromFile(String keyFileName) throws IOException {
                // The file is opened outside the try, so a missing file surfaces as an IOException
                // rather than the wrapped RuntimeException.
                ObjectInputStream oin =
                                new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(keyFileName))));
                try {
                        // The file must hold the modulus followed by the public exponent, written
                        // as serialized BigInteger objects in that order.
                        BigInteger m = (BigInteger) oin.readObject();
                        BigInteger e = (BigInteger) oin.readObject();
                        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
                        KeyFactory fact = KeyFactory.getInstance("RSA");
                        PublicKey pubKey = fact.generatePublic(keySpec);
                        return pubKey;

                } catch (Exception e) {
                        // Class, cast and key-spec errors are all wrapped in one unchecked
                        // exception, and the finally block still closes the stream.
                        throw new RuntimeException("Spurious serialisation error", e);
                } finally {
                        oin.close();
                }
        }
}
