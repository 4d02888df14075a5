/*
 * Creates and uses per-installation EC signing keys in the Android Keystore. attest checks a
 * base64 32-byte challenge and a 32-hex-digit id. It then deletes prefixed keys created more than
 * 48 hours ago and generates a P-256 key bound to the challenge. It returns the key's certificate
 * chain as a JSON array of base64 DER strings. sign loads the key that attest made for the same id
 * and returns a base64 SHA256withECDSA signature, so attest must run for an id first. Bad input or
 * missing state is reported and yields null.
 */
package com.velladex;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.Enumeration;

import org.json.JSONArray;

import unnamed.ArgumentErrorReporter;
import unnamed.StateErrorReporter;

public final class LXClientProof {
  private static final String keyPrefix = "velladex-client-proof-";
  /**
   * 48 h × 60 min × 60 s × 1000 ms = 172,800,000 ms, the age after which prefixed keys are
   * removed.
   */
  private static final long generationGraceMillis = 48L * 60 * 60 * 1000;

  public static String attest(String installKeyId, String encodedChallenge)
      throws Exception {
    byte[] challenge = Base64.decode(encodedChallenge, Base64.NO_WRAP);
    if (challenge.length != 32) {
      ArgumentErrorReporter.report("Invalid attestation challenge");
      return null;
    }
    // Exactly 32 lowercase hex digits; uppercase or any other length is rejected.
    if (installKeyId == null || !installKeyId.matches("[0-9a-f]{32}")) {
      ArgumentErrorReporter.report("Invalid installation key identifier");
      return null;
    }
    String alias = keyPrefix + installKeyId;
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    // Pruning covers every alias with the prefix, including other ids' keys. A key created more
    // than 48 hours before now is deleted, while entries with no creation date are kept.
    long removeOlderThan = System.currentTimeMillis() - generationGraceMillis;
    Enumeration<String> aliases = keyStore.aliases();
    while (aliases.hasMoreElements()) {
      String existingAlias = aliases.nextElement();
      if (!existingAlias.startsWith(keyPrefix)) {
        continue;
      }
      Date created = keyStore.getCreationDate(existingAlias);
      if (created != null && created.getTime() < removeOlderThan) {
        keyStore.deleteEntry(existingAlias);
      }
    }

    KeyPairGenerator generator = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
    // The key is limited to signing with SHA-256 on curve secp256r1, and the challenge is embedded
    // in its attestation certificate.
    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
        .setDigests(KeyProperties.DIGEST_SHA256)
        .setAttestationChallenge(challenge)
        .build();
    generator.initialize(spec);
    generator.generateKeyPair();

    Certificate[] chain = keyStore.getCertificateChain(alias);
    // A chain holding only the key's own certificate carries no attestation, so fewer than two
    // entries counts as unavailable.
    if (chain == null || chain.length < 2) {
      StateErrorReporter.report("Key attestation unavailable");
      return null;
    }

    JSONArray encodedCertificates = new JSONArray();
    for (Certificate certificate : chain) {
      // Certificates are added in the order the keystore returns them, each as unwrapped base64 of
      // its DER encoding.
      encodedCertificates.put(Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP));
    }
    return encodedCertificates.toString();
  }

  public static String sign(String installKeyId, String message) throws Exception {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    if (installKeyId == null || !installKeyId.matches("[0-9a-f]{32}")) {
      ArgumentErrorReporter.report("Invalid installation key identifier");
      return null;
    }
    // getKey returns null when no key exists for the alias, including one removed by a later
    // attest pruning pass.
    PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyPrefix + installKeyId, null);
    if (privateKey == null) {
      StateErrorReporter.report("Installation key unavailable");
      return null;
    }
    Signature signature = Signature.getInstance("SHA256withECDSA");
    signature.initSign(privateKey);
    // The message is signed as UTF-8 bytes; a null message throws here.
    signature.update(message.getBytes(StandardCharsets.UTF_8));
    return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
  }
}
