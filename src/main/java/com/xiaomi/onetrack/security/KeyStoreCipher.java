/*
 * Protects a password with an asymmetric key pair held in a platform key store:
 * encryptWithKeyStore encrypts with the stored certificate's public key and returns Base64, and
 * decryptWithKeyStore reverses this with the matching private key. Both methods load the store,
 * then call ensureKeyPair, which creates the pair on first use. Before API 18 nothing is created,
 * and any failure while creating is only logged. That failure shows up later as a null result from
 * encryption or an exception from decryption. Below API 23 the pair comes from
 * KeyPairGeneratorSpec; from 23 on, a spec built by reflection is used.
 */
package com.xiaomi.onetrack.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class KeyStoreCipher {
    public static final String emptyValue = createEmptyString();
    private static final String RESERVED_LABEL = StringDecryptor.decode(new byte[]{}, 0xa7);
    private static final String CONSTANTS_CLASS_NAME = StringDecryptor.decode(new byte[]{}, 0xc1);
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 0x02);
    private static final String ENCRYPT_TRANSFORMATION = StringDecoder.decode(new byte[]{}, 0x4f);

    /**
     * Providing a cipher to encrypt our password with the public key held in the key store.
     *
     * @param context:  The ApplicationContext necessary to create KeyPairGeneratorSpec.
     * @param password: The password to be encrypted.
     * @return the encrypted password.
     */
    public static synchronized String encryptWithKeyStore(Context context, String password) throws Exception {
        // Both public methods are synchronized on the class, so checking for the alias and
        // creating the key cannot interleave between concurrent encrypt and decrypt calls.
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0x50));
        KeyStore aks = KeyStore.getInstance(StringDecryptor.decode(new byte[]{}, 0x03));
        // A null load parameter opens the store without a password or stream; the store must be
        // loaded before containsAlias or getCertificate can be called.
        aks.load(null);
        ensureKeyPair(context, aks);
        Certificate cert = aks.getCertificate(StringDecryptor.decode(new byte[]{}, 0x72));
        // The certificate is null when no pair exists under the looked-up alias, for example below
        // API 18 or after ensureKeyPair swallowed a failure; the caller then gets null rather than
        // an exception.
        if (cert != null) {
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            byte[] encrypted = cipher.doFinal(password.getBytes(StringDecryptor.decode(new byte[]{}, 0xb9)));
            // DEFAULT flags may insert line breaks; decryptWithKeyStore decodes with the same
            // flags, so both sides must keep matching settings.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Providing a cipher to decrypt our password with the private key held in the key store.
     *
     * @param context  The ApplicationContext necessary to create KeyPairGeneratorSpec.
     * @param password The password to be decrypted.
     * @return the decrypted password.
     */
    public static synchronized String decryptWithKeyStore(Context context, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0x33));
        KeyStore aks = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 0xfa));
        aks.load(null);
        ensureKeyPair(context, aks);
        // getKey is passed no key password. If no key is stored, the null reaches cipher.init and
        // its exception propagates through the declared throws clause rather than being turned
        // into null.
        Key key = aks.getKey(StringDecryptor.decode(new byte[]{}, 0xbb), null);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) key);
        // The input is expected to be the Base64 text produced by encryptWithKeyStore; malformed
        // Base64 makes the decoder throw before any decryption happens.
        byte[] decrypted = cipher.doFinal(Base64.decode(password, Base64.DEFAULT));
        return new String(decrypted, StringDecoder.decode(new byte[]{}, 0xf1));
    }

    /**
     * Builds the public emptyValue by decoding a zero-length byte array with a named charset. If
     * that charset lookup throws, the error is logged and the initial literal is returned, so the
     * field is never null.
     */
    private static String createEmptyString() {
        byte[] emptyData = new byte[]{};
        String emptyValue = "";
        try {
            emptyValue = new String(emptyData, StringDecoder.decode(new byte[]{}, 0x50));
        } catch (Exception e) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 0xe0), e.getMessage());
        }
        return emptyValue;
    }

    /**
     * Creates the key pair only when the alias is absent, so repeated calls reuse the existing
     * pair. Every Throwable is caught and logged here, so callers never see generation errors
     * directly.
     */
    private static void ensureKeyPair(Context context, KeyStore aks) {
        try {
            boolean generateKey = false;
            if (!aks.containsAlias(StringDecoder.decode(new byte[]{}, 0xaa))) {
                generateKey = true;
            }
            if (generateKey) {
                // Below API 18 no pair is created; later lookups in the public methods find
                // nothing.
                if (android.os.Build.VERSION.SDK_INT < 18) {
                    return;
                }
                if (android.os.Build.VERSION.SDK_INT < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(new byte[]{}, 0xa0), StringDecoder.decode(new byte[]{}, 0x6a), t);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The self-signed certificate is valid from now until one year later; the serial number is
        // fixed.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 0xbb))
                .setSubject(new X500Principal(StringDecryptor.decode(new byte[]{}, 0xf7)))
                .setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime())
                .build();
        // The generator is requested by algorithm and provider name; it stores the generated pair
        // in the key store itself, so the returned KeyPair is not kept.
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 0x32), StringDecoder.decode(new byte[]{}, 0x7c));
        // initialize spec
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    // Builds the generator spec through reflection, as its classes are looked up by name at runtime.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Class.forName throws rather than returning null when the class is missing. That
        // exception, like every other reflective failure here, reaches the Throwable handler in
        // ensureKeyPair.
        Class<?> builderClass = Class.forName(StringDecryptor.decode(new byte[]{}, 0xce));
        if (builderClass != null) {
            Constructor<?> builderConstructor = builderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(StringDecryptor.decode(new byte[]{}, 0xc1));
            Field flagField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 0x1e));
            // Both flag fields are static, so they are read with a null target; OR-ing them
            // combines the two permission bits passed to the builder constructor together with the
            // alias string.
            int firstFlag = flagField.getInt(null);
            flagField = constantsClass.getDeclaredField(StringDecryptor.decode(new byte[]{}, 0x5b));
            int secondFlag = flagField.getInt(null);
            int flags = firstFlag | secondFlag;
            Object builder = builderConstructor.newInstance(StringDecryptor.decode(new byte[]{}, 0xd9), flags);
            Method setProp = builderClass.getMethod(StringDecryptor.decode(new byte[]{}, 0xa3), String[].class);
            Field firstValueField = constantsClass.getDeclaredField(StringDecryptor.decode(new byte[]{}, 0x9e));
            Field secondValueField = constantsClass.getDeclaredField(StringDecryptor.decode(new byte[]{}, 0xe1));
            // The String[] is wrapped in an Object[] so invoke passes it as the single varargs
            // argument instead of spreading its elements as separate arguments.
            setProp.invoke(builder, new Object[]{new String[]{
                    (String) firstValueField.get(null),
                    (String) secondValueField.get(null)
            }});
            // The second setter gets a one-element array built from another static field of the
            // same constants class.
            firstValueField = constantsClass.getDeclaredField(StringDecryptor.decode(new byte[]{}, 0xf1));
            setProp = builderClass.getMethod(StringDecryptor.decode(new byte[]{}, 0xde), String[].class);
            setProp.invoke(builder, new Object[]{new String[]{
                    (String) firstValueField.get(null)
            }});
            Method buildMethod = builderClass.getMethod(StringDecryptor.decode(new byte[]{}, 0xd6));
            Object spec = buildMethod.invoke(builder);
            Class<?> generatorClass = Class.forName(StringDecryptor.decode(new byte[]{}, 0x14));
            Method getInstanceMethod;
            if (generatorClass != null) {
                getInstanceMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 0x9e), String.class, String.class);
                // The static factory is invoked with a null target and its result is cast to
                // KeyPairGenerator, so a different return type fails with ClassCastException.
                KeyPairGenerator kpg = (KeyPairGenerator) getInstanceMethod.invoke(null, StringDecoder.decode(new byte[]{}, 0xa3), StringDecoder.decode(new byte[]{}, 0x97));
                // The method looked up here takes the built spec as an AlgorithmParameterSpec and
                // prepares kpg before generateKeyPair runs.
                setProp = generatorClass.getMethod(StringDecryptor.decode(new byte[]{}, 0x64), AlgorithmParameterSpec.class);
                setProp.invoke(kpg, spec);
                kpg.generateKeyPair();
            }
        }
    }
}
