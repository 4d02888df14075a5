// Stands in for the device keystore's "AndroidKeyStore" security provider, which Robolectric lacks;
// the run installs it (Security.addProvider). It keeps EC keys in memory, each with a chain of two
// certificates: the leaf for the key, carrying the attestation challenge in a software-level key
// description, and a self-signed attestation root.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public final class AndroidKeyStoreProvider extends Provider {
  static final class Entry {
    final PrivateKey key;
    final Certificate[] chain;
    final Date created = new Date();

    Entry(PrivateKey key, Certificate[] chain) {
      this.key = key;
      this.chain = chain;
    }
  }

  /** The device's keys, shared by every KeyStore instance, as on a device. */
  static final Map<String, Entry> entries = new ConcurrentHashMap<>();
  static KeyPair root;

  public AndroidKeyStoreProvider() {
    super("AndroidKeyStore", "1.0", "In-memory stand-in for the device keystore");
    // Only an EC key pair generator is registered, while the device provider also generates RSA
    // keys and symmetric keys.
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyPairGenerator.EC", Generator.class.getName());
  }

  public static final class Generator extends KeyPairGeneratorSpi {
    private KeyGenParameterSpec spec;

    @Override
    public void initialize(int keySize, SecureRandom random) {
      throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
      spec = (KeyGenParameterSpec) params;
    }

    @Override
    public KeyPair generateKeyPair() {
      try {
        KeyPair pair = generate(spec.getAlgorithmParameterSpec());
        synchronized (Generator.class) {
          if (root == null) {
            root = generate(new ECGenParameterSpec("secp256r1"));
          }
        }
        ASN1EncodableVector description = new ASN1EncodableVector();
        description.add(new ASN1Integer(4));
        description.add(new ASN1Enumerated(0));
        description.add(new ASN1Integer(0));
        description.add(new ASN1Enumerated(0));
        byte[] challenge = spec.getAttestationChallenge();
        description.add(new DEROctetString(challenge == null ? new byte[0] : challenge));
        description.add(new DEROctetString(new byte[0]));
        description.add(new DERSequence());
        description.add(new DERSequence());
        Extension attestation = new Extension(new ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17"),
            false, new DERSequence(description).getEncoded());
        // The chain always has two certificates, even when no attestation challenge was set. On a
        // device, a key generated without a challenge gets a single self-signed certificate.
        Certificate[] chain = {
            certificate(pair.getPublic(), "CN=Android Keystore Key", attestation),
            certificate(root.getPublic(), "CN=Attestation Root", null)};
        // Keys live only in this map for the life of the process, whereas the device keystore
        // keeps them across restarts.
        entries.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), chain));
        return pair;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    private static KeyPair generate(AlgorithmParameterSpec params) throws Exception {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      generator.initialize(params);
      return generator.generateKeyPair();
    }

    /** An X.509 v3 certificate for subjectKey issued and signed by the root. */
    private static Certificate certificate(PublicKey subjectKey, String subject, Extension extension)
        throws Exception {
      AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
      long now = System.currentTimeMillis();
      V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
      tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
      tbs.setSignature(algorithm);
      tbs.setIssuer(new X500Name("CN=Attestation Root"));
      tbs.setSubject(new X500Name(subject));
      tbs.setStartDate(new Time(new Date(now - 60_000)));
      tbs.setEndDate(new Time(new Date(now + 365L * 24 * 60 * 60 * 1000)));
      tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(subjectKey.getEncoded()));
      if (extension != null) {
        tbs.setExtensions(new Extensions(extension));
      }
      TBSCertificate body = tbs.generateTBSCertificate();
      Signature signature = Signature.getInstance("SHA256withECDSA");
      signature.initSign(root.getPrivate());
      signature.update(body.getEncoded());
      ASN1EncodableVector certificate = new ASN1EncodableVector();
      certificate.add(body);
      certificate.add(algorithm);
      certificate.add(new DERBitString(signature.sign()));
      return CertificateFactory.getInstance("X.509").generateCertificate(
          new ByteArrayInputStream(new DERSequence(certificate).getEncoded()));
    }
  }

  public static final class Store extends KeyStoreSpi {
    @Override
    public Key engineGetKey(String alias, char[] password) {
      Entry entry = entries.get(alias);
      return entry == null ? null : entry.key;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
      Entry entry = entries.get(alias);
      return entry == null ? null : entry.chain.clone();
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
      Entry entry = entries.get(alias);
      return entry == null ? null : entry.chain[0];
    }

    @Override
    public Date engineGetCreationDate(String alias) {
      Entry entry = entries.get(alias);
      return entry == null ? null : entry.created;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      // Importing a key through setKeyEntry, or through setEntry, which reaches this method,
      // always throws here. The device keystore accepts imported keys.
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineDeleteEntry(String alias) {
      entries.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
      return Collections.enumeration(entries.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
      return entries.containsKey(alias);
    }

    @Override
    public int engineSize() {
      return entries.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
      return entries.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
      return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
      // Always null, unlike the device keystore, which returns the alias whose certificate
      // matches.
      return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
      throw new UnsupportedOperationException();
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
    }
  }
}
