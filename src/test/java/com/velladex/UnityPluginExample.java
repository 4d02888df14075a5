/*
 * Runs each plugin entry point once, in the order a game would call it, and prints what it returns
 * instead of asserting. The calls cover the update check, the store link, key attestation and
 * signing, the Play Games code request, the file picker and sharing, and the output ends with
 * every message collected in UnityPlayer.sent. Answers that come from worker threads are awaited
 * by sleeping and idling the main looper, so the printed lines keep call order.
 */
package com.velladex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidkeystore.AndroidKeyStoreProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: Android launches LXGraphicsActivity, then the game's C# calls each static
 * method; prints what each returned and what UnitySendMessage received.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginExample {
  /**
   * Tries up to 500 times, 10 ms apart (about 5 seconds), until UnityPlayer.sent holds at least
   * the given count. A timeout returns quietly, so a missing message shows only as a gap in the
   * printed output.
   */
  private static void settle(int messages) throws InterruptedException {
    for (int i = 0; i < 500 && UnityPlayer.sent.size() < messages; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void unityCallsEachMethod() throws Exception {
    // Removing the provider first matters because Security.addProvider does nothing when a
    // provider of the same name is already installed.
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(new AndroidKeyStoreProvider()); // the device's keystore
    // sent is static and survives earlier tests in the same process.
    UnityPlayer.sent.clear();
    Activity activity = Robolectric.buildActivity(LXGraphicsActivity.class,
        new Intent().putExtra("unity", "-logFile - -force-vulkan")).setup().get();
    // The printed value is what the activity left in the extra after launch, which may differ from
    // the one passed in.
    System.out.println("command line: " + activity.getIntent().getStringExtra("unity"));

    LXAppUpdate.check("AppUpdate", "OnChecked", 1);
    // Waits for the update check's single answer before moving on.
    settle(1);
    LXAppUpdate.openStore();
    System.out.println("openStore: " + shadowOf(activity).getNextStartedActivity().getData());

    String id = "00112233445566778899aabbccddeeff";
    // The challenge is 32 bytes, the length attest accepts; only the first 60 characters of the
    // returned chain are printed.
    String chain = LXClientProof.attest(id, Base64.encodeToString(new byte[32], Base64.NO_WRAP));
    System.out.println("attest: " + chain.substring(0, 60) + "...");
    System.out.println("sign: " + LXClientProof.sign(id, "hello"));

    LXPlayGames.CodeRequest request =
        (LXPlayGames.CodeRequest) LXPlayGames.requestCode(activity, "EMAIL", true);
    // The first poll runs before the main looper delivers the sign-in result; the second runs
    // after it.
    System.out.print("poll: " + request.poll());
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println(", then \"" + request.poll() + "\" (not signed in); projectId: "
        + LXPlayGames.projectId(activity));

    // The provider serves files from this Shared folder, so save.txt is reachable under the
    // content URI built below.
    File shared = new File(activity.getExternalFilesDir(null), "Shared");
    shared.mkdirs();
    Files.write(new File(shared, "save.txt").toPath(), "level 3".getBytes(StandardCharsets.UTF_8));
    Uri uri = Uri.parse("content://com.LiquidoxGames.VelladexEngine.lxshare/save.txt");
    LXFilePicker.pick("FilePicker", "OnPicked", "text/plain", 1);
    shadowOf(Looper.getMainLooper()).idle();
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The picker's result goes to the chooser it started; settle(2) waits for the picker's
    // message, the second one after the update check's.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    settle(2);
    // Cleared so the loop below sees only the activity started by share.
    shadowOf(activity).clearNextStartedActivities();

    LXShare.share(new File(shared, "save.txt").getPath(), null, "text/plain");
    for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The started activity is a chooser; the SEND intent is carried inside it as EXTRA_INTENT.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // Column 0 is printed as text and column 1 as a byte count.
    try (Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null)) {
      cursor.moveToFirst();
      System.out.println("share: " + stream + " -> " + cursor.getString(0) + ", "
          + cursor.getLong(1) + " bytes");
    }

    for (String[] message : UnityPlayer.sent) {
      // Newlines are escaped so a multi-line payload, such as the picker's id and path, stays on
      // one printed line.
      System.out.println("UnitySendMessage(" + message[0] + ", " + message[1] + ", \""
          + message[2].replace("\n", "\\n") + "\")");
    }
  }
}
