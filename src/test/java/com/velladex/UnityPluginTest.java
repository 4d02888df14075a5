/*
 * Asserts how the plugin classes behave under Robolectric. The areas covered are graphics API
 * choice and crash fallback in LXGraphicsActivity, the update check and store link, key
 * attestation and signing, Play Games code polling, the file picker, and the share content
 * provider. Every test runs with VulkanPackageManager, so Vulkan feature checks see the features a
 * test sets. setUp resets the static state kept by these classes and by UnityPlayer. Messages to
 * Unity are read from UnityPlayer.sent, and work done on other threads is awaited by polling while
 * the main looper is idled.
 */
package com.velladex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.ApplicationPackageManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Base64;

import androidkeystore.AndroidKeyStoreProvider;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnityPluginTest.VulkanPackageManager.class)
public class UnityPluginTest {
  /** Robolectric answers every versioned feature query with false; this reads the features set. */
  @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
  public static class VulkanPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected boolean hasSystemFeature(String name, int version) {
      // A query passes when any listed feature has the same name and a version at or above the one
      // asked. For example, a feature set at version 5 answers true for 3 and for 5, and false for
      // 6.
      for (FeatureInfo feature : getSystemAvailableFeatures()) {
        if (name.equals(feature.name) && feature.version >= version) {
          return true;
        }
      }
      return false;
    }
  }

  /** The nightqa build: the same activity under the QA package name. */
  public static class NightQa extends LXGraphicsActivity {
    /**
     * The tests launch this subclass wherever the flex_gfx_qa extra or the crash-recovery
     * preferences are checked.
     */
    @Override
    public String getPackageName() {
      return "com.LiquidoxGames.VelladexEngine.nightqa";
    }
  }

  /**
   * A 32-character lowercase hex id; the sign test shows that uppercase hex of the same length is
   * refused as an invalid identifier.
   */
  private static final String ID = "0123456789abcdef0123456789abcdef";

  @Before
  public void setUp() {
    // The provider is re-added before each test so AndroidKeyStore lookups in LXClientProof and in
    // the tests use it.
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(new AndroidKeyStoreProvider());
    UnityPlayer.sent.clear();
    // With no current activity, calls such as the update check and the picker answer Unity at once
    // with an empty result.
    UnityPlayer.currentActivity = null;
    // Clearing the static choice lets the next launch choose an API again; tests that relaunch
    // clear it before each launch too.
    LXGraphicsActivity.vulkanSelected = null;
  }

  private static <T extends Activity> T launch(Class<T> type, String unity, String qa) {
    // An extra given as null is stored as a null string, the same as not passing it.
    Intent intent = new Intent().putExtra("unity", unity).putExtra("flex_gfx_qa", qa);
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static void vulkanDevice() {
    // A fixed pid lets the tests compare the pid the activity records with the one used in the
    // crash record.
    org.robolectric.shadows.ShadowProcess.setPid(4321);
    PackageManager packageManager =
        org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
    // Besides the hardware level flag, a version feature is added that VulkanPackageManager
    // compares against each versioned query.
    shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_LEVEL, true);
    FeatureInfo version = new FeatureInfo();
    version.name = PackageManager.FEATURE_VULKAN_HARDWARE_VERSION;
    version.version = 4198400;
    shadowOf(packageManager).addSystemAvailableFeature(version);
  }

  /** Runs the main looper until done holds, for results that come from worker threads. */
  private static void await(BooleanSupplier done) throws InterruptedException {
    // Each pass sleeps 10 ms and then idles, for up to 500 passes. The final assertion turns a
    // timeout into a test failure instead of a silent return.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private static String[] message(String gameObject, String method, String text) {
    return new String[] {gameObject, method, text};
  }

  private static String logged() {
    java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Velladex");
    // Throws when nothing has been logged under the tag, since items.size() - 1 is then -1.
    return items.get(items.size() - 1).msg;
  }

  @Test
  public void launchRewritesCommandLineForChosenApi() {
    // On the normal package, with no QA extra and no Vulkan features yet, a request for Vulkan is
    // rewritten to GLES.
    Activity main = launch(LXGraphicsActivity.class, "-a -force-vulkan", null);
    assertEquals("-a -force-gles", main.getIntent().getStringExtra("unity"));

    LXGraphicsActivity.vulkanSelected = null;
    vulkanDevice();
    // The quoted "-force-gles30" token is replaced, quotes included, by -force-vulkan.
    Activity qa = launch(NightQa.class, "-a \"-force-gles30\"", "vulkan");
    assertEquals("-a -force-vulkan", qa.getIntent().getStringExtra("unity"));
    SharedPreferences prefs = qa.getSharedPreferences("velladex_gfx", Activity.MODE_PRIVATE);
    // The pid of the launch that chose Vulkan is kept, so a later launch can match it against how
    // that process exited.
    assertEquals(android.os.Process.myPid(), prefs.getInt("vk_pending_pid_v2", 0));
  }

  @Test
  public void nativeCrashDuringVulkanStartFallsBackToGlesForThatDriver() {
    vulkanDevice();
    Activity first = launch(NightQa.class, "", "vulkan");
    SharedPreferences prefs = first.getSharedPreferences("velladex_gfx", Activity.MODE_PRIVATE);
    String driver = prefs.getString("vk_pending_driver_v2", null);
    // The exit record uses the same pid, a native-crash reason, and a timestamp 1 ms after the
    // recorded Vulkan start, so it falls after the pending start.
    ApplicationExitInfo crash = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
        .setPid(android.os.Process.myPid()).setReason(ApplicationExitInfo.REASON_CRASH_NATIVE)
        .setTimestamp(prefs.getLong("vk_pending_start_v2", 0) + 1).build();
    shadowOf(first.getSystemService(ActivityManager.class)).addApplicationExitInfo(crash);

    LXGraphicsActivity.vulkanSelected = null;
    Activity second = launch(NightQa.class, "", null);
    // The second launch has no QA extra, yet it finds the crash and starts with GLES. It records
    // the pending driver as failed and sets the recovery notice, while the saved gfx_api
    // preference stays "vulkan".
    assertEquals("-force-gles", second.getIntent().getStringExtra("unity"));
    assertEquals(driver, prefs.getString("vk_failed_driver_v2", null));
    assertTrue(prefs.getBoolean("vk_recovery_notice_v2", false));
    assertEquals("vulkan", prefs.getString("gfx_api", null));

    LXGraphicsActivity.vulkanSelected = null;
    // A third launch with no new crash still gets GLES for the failed driver.
    assertEquals("-force-gles", launch(NightQa.class, "", null).getIntent().getStringExtra("unity"));
  }

  @Test
  public void updateCheckAnswersUnityFromWorkerOrWithoutActivity() throws Exception {
    // With no activity the answer is an empty string, delivered after one idle.
    LXAppUpdate.check("Updater", "OnUpdate", 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertArrayEquals(message("Updater", "OnUpdate", ""), UnityPlayer.sent.get(0));

    launch(LXGraphicsActivity.class, null, null);
    // With an activity the answer comes from a worker thread, so it is awaited; "0" is expected
    // when no store version is set.
    LXAppUpdate.check("Updater", "OnUpdate", 1);
    await(() -> UnityPlayer.sent.size() == 2);
    assertArrayEquals(message("Updater", "OnUpdate", "0"), UnityPlayer.sent.get(1));

    // storeVersionCode is static, so the finally block restores 0 for later tests.
    AppUpdateManager.storeVersionCode = 7;
    try {
      LXAppUpdate.check("Updater", "OnUpdate", 0);
      await(() -> UnityPlayer.sent.size() == 3);
      assertArrayEquals(message("Updater", "OnUpdate", "7"), UnityPlayer.sent.get(2));
    } finally {
      AppUpdateManager.storeVersionCode = 0;
    }
  }

  @Test
  public void openStoreShowsThisAppsListing() {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    LXAppUpdate.openStore();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The store link is built from the app's package name.
    assertEquals("market://details?id=com.LiquidoxGames.VelladexEngine", intent.getDataString());
  }

  @Test
  public void attestReturnsChainWhoseLeafVerifiesSignatures() throws Exception {
    byte[] challenge = new byte[32];
    // One non-zero byte gives the challenge a distinct pattern that the extension check below must
    // find.
    challenge[5] = 42;
    JSONArray chain = new JSONArray(
        LXClientProof.attest(ID, Base64.encodeToString(challenge, Base64.NO_WRAP)));
    // Leaf first, root second; verify throws unless the root's key signed the leaf.
    assertEquals(2, chain.length());
    CertificateFactory factory = CertificateFactory.getInstance("X.509");
    X509Certificate leaf = (X509Certificate) factory.generateCertificate(
        new ByteArrayInputStream(Base64.decode(chain.getString(0), Base64.NO_WRAP)));
    X509Certificate root = (X509Certificate) factory.generateCertificate(
        new ByteArrayInputStream(Base64.decode(chain.getString(1), Base64.NO_WRAP)));
    leaf.verify(root.getPublicKey());
    // ISO-8859-1 maps each byte to exactly one char, so the contains check searches the raw
    // extension bytes for the challenge.
    assertTrue(new String(leaf.getExtensionValue("1.3.6.1.4.1.11129.2.1.17"),
        StandardCharsets.ISO_8859_1).contains(new String(challenge, StandardCharsets.ISO_8859_1)));

    Signature verifier = Signature.getInstance("SHA256withECDSA");
    verifier.initVerify(leaf.getPublicKey());
    verifier.update("nonce:1".getBytes(StandardCharsets.UTF_8));
    // sign returns Base64 of an ECDSA signature that the attested leaf key verifies, so attest and
    // sign use the same key for an id.
    assertTrue(verifier.verify(Base64.decode(LXClientProof.sign(ID, "nonce:1"), Base64.NO_WRAP)));
  }

  @Test
  public void signWithBadIdOrMissingKeyReturnsNullAfterReporter() throws Exception {
    // Each failure returns null after logging the reason, read back through logged().
    assertNull(LXClientProof.sign("0123456789ABCDEF0123456789ABCDEF", "m"));
    assertEquals("Invalid argument: Invalid installation key identifier", logged());
    // The all-f id passes the format check, but no key was ever attested for it, and sign does not
    // create one.
    assertNull(LXClientProof.sign("ffffffffffffffffffffffffffffffff", "m"));
    assertEquals("Invalid state: Installation key unavailable", logged());
  }

  @Test
  public void attestRejectsBadChallengeOrIdWithoutCreatingKey() throws Exception {
    String id = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    // A 31-byte challenge is refused; 32 bytes is accepted elsewhere.
    assertNull(LXClientProof.attest(id, Base64.encodeToString(new byte[31], Base64.NO_WRAP)));
    assertEquals("Invalid argument: Invalid attestation challenge", logged());
    String challenge = Base64.encodeToString(new byte[32], Base64.NO_WRAP);
    assertNull(LXClientProof.attest("../aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", challenge));
    assertEquals("Invalid argument: Invalid installation key identifier", logged());
    // Neither alias exists afterwards, which shows both checks run before any key is generated.
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    assertFalse(keyStore.containsAlias("velladex-client-proof-" + id));
    assertFalse(keyStore.containsAlias("velladex-client-proof-../aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa"));
  }

  @Test
  public void playGamesCodeArrivesOnceThenEmpty() {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    assertEquals("velladex-engine", LXPlayGames.projectId(activity));
    // account is static; the finally block restores null so later requests see a signed-out
    // player.
    GamesSignInClient.account = "player-1";
    try {
      LXPlayGames.CodeRequest request =
          (LXPlayGames.CodeRequest) LXPlayGames.requestCode(activity, "email,profile", true);
      // Before the main looper runs, poll gives null, meaning no answer yet.
      assertNull(request.poll());
      shadowOf(Looper.getMainLooper()).idle();
      // The scopes "email,profile" arrive uppercased as a list inside the code, which joins
      // account, project id, scopes and the flag with "|". The next poll gives "", so the code is
      // handed out only once.
      assertEquals("player-1|velladex-engine|[EMAIL, PROFILE]|true", request.poll());
      assertEquals("", request.poll());
    } finally {
      GamesSignInClient.account = null;
    }
    LXPlayGames.CodeRequest signedOut =
        (LXPlayGames.CodeRequest) LXPlayGames.requestCode(activity, "email", false);
    shadowOf(Looper.getMainLooper()).idle();
    // Signed out, the answer is "", not null.
    assertEquals("", signedOut.poll());
  }

  private static File sharedFile(Activity activity, String name, String text) throws Exception {
    // External files/Shared is the folder the lxshare provider serves.
    File folder = new File(activity.getExternalFilesDir(null), "Shared");
    folder.mkdirs();
    File file = new File(folder, name);
    try (FileOutputStream output = new FileOutputStream(file)) {
      output.write(text.getBytes(StandardCharsets.UTF_8));
    }
    return file;
  }

  private static Uri shared(String name) {
    // Uri.encode escapes spaces and slashes, so "Velladex shot.png" becomes one path segment, and
    // a slash in "../secret.txt" becomes part of the name.
    return Uri.parse("content://com.LiquidoxGames.VelladexEngine.lxshare/" + Uri.encode(name));
  }

  @Test
  public void pickCopiesChosenContentAndSendsItsPath() throws Exception {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    sharedFile(activity, "save.json", "{\"level\":3}");
    // The last argument is a request id; it opens the message text, which is the id, a newline and
    // a path.
    LXFilePicker.pick("Picker", "OnPicked", "application/json", 1);
    shadowOf(Looper.getMainLooper()).idle();
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(shared("save.json")));
    await(() -> !UnityPlayer.sent.isEmpty());
    // The path points at a copy of the picked content, checked by reading it back.
    String[] parts = UnityPlayer.sent.get(0)[2].split("\n");
    assertEquals("1", parts[0]);
    assertEquals("{\"level\":3}", new String(Files.readAllBytes(new File(parts[1]).toPath()),
        StandardCharsets.UTF_8));

    UnityPlayer.currentActivity = null;
    // With no activity the pick answers at once with the id and an empty path, "2\n".
    LXFilePicker.pick("Picker", "OnPicked", "*/*", 2);
    shadowOf(Looper.getMainLooper()).idle();
    assertArrayEquals(message("Picker", "OnPicked", "2\n"), UnityPlayer.sent.get(1));
  }

  @Test
  public void supersededPickIsDroppedAndOnlyLatestAnswers() {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    LXFilePicker.pick("Picker", "OnPicked", "*/*", 5);
    shadowOf(Looper.getMainLooper()).idle();
    LXFilePicker.pick("Picker", "OnPicked", "*/*", 6);
    shadowOf(Looper.getMainLooper()).idle();
    // Both choosers are open; each fragment gets its own result, as the system delivers them.
    java.util.List<android.app.Fragment> pickers = activity.getFragmentManager().getFragments();
    // Pick 5 gets a successful result, but only one message is sent and it belongs to pick 6. The
    // superseded pick's result is dropped, and the cancelled latest pick answers with an empty
    // path.
    pickers.get(0).onActivityResult(49321, Activity.RESULT_OK, new Intent().setData(shared("x")));
    pickers.get(1).onActivityResult(49321, Activity.RESULT_CANCELED, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, UnityPlayer.sent.size());
    assertArrayEquals(message("Picker", "OnPicked", "6\n"), UnityPlayer.sent.get(0));
  }

  @Test
  public void shareSendsContentUriThatProviderServes() throws Exception {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    // The source lies in internal files, outside Shared.
    File source = new File(activity.getFilesDir(), "shot.png");
    Files.write(source.toPath(), "pixels".getBytes(StandardCharsets.UTF_8));
    LXShare.share(source.getPath(), "Velladex shot.png", "image/png");
    Intent[] chooser = new Intent[1];
    // A one-element array lets the lambda hand back the intent it found.
    await(() -> (chooser[0] = shadowOf(activity).peekNextStartedActivity()) != null);
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/png", send.getType());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI carries the display name given to share, not the source file's name, and reading it
    // yields the source bytes.
    assertEquals(shared("Velladex shot.png"), uri);
    try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
      assertEquals("pixels", new String(input.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @Test
  public void providerDescribesSharedFilesOnly() throws Exception {
    Activity activity = launch(LXGraphicsActivity.class, null, null);
    sharedFile(activity, "log.txt", "12345");
    ContentResolver resolver = activity.getContentResolver();
    try (Cursor cursor = resolver.query(shared("log.txt"), null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("log.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      // SIZE is 5, the byte count of "12345".
      assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }
    // The type is octet-stream even for a .txt name.
    assertEquals("application/octet-stream", resolver.getType(shared("log.txt")));

    // secret.txt sits one level above Shared; a name that climbs out of Shared gets a null query
    // and a FileNotFoundException on open.
    new File(activity.getExternalFilesDir(null), "secret.txt").createNewFile();
    assertNull(resolver.query(shared("../secret.txt"), null, null, null, null));
    try {
      resolver.openInputStream(shared("../secret.txt"));
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
