/*
 * Chooses Vulkan or OpenGL ES for Unity at startup and rewrites Unity's command line to force that
 * choice. selectApi reads the user's preference and crash-recovery records from the velladex_gfx
 * preferences, and in the nightqa package it first applies a QA fixture from the intent. Vulkan is
 * picked only when requested, supported and not recorded as failed for the current driver id.
 * Before a Vulkan start it saves the driver, process id and start time. If the next launch finds
 * that record for the same driver, it checks the process exit history to judge whether the start
 * failed. updateUnityCommandLineArguments caches the answer in vulkanSelected.
 */
package com.velladex;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.GraphicsDeviceInfo;
import unnamed.StateErrorReporter;

public class LXGraphicsActivity extends UnityPlayerActivity {
  /**
   * Null until the first selection; afterwards the decision holds for the rest of the process.
   */
  public static Boolean vulkanSelected;
  /**
   * Keys of an older state layout; any that are present are deleted on each selection.
   */
  public static final String[] vulkanStateKeys = {
      "vk_boot_pending", "vk_blocked", "vk_blocked_seen",
      "vk_session_live", "vk_session_deaths"
  };
  /**
   * Matches a whole whitespace-delimited token, optionally quoted and in any case. It covers
   * -force-vulkan and -force-gles, -force-gles2, -force-gles20, -force-gles30, -force-gles31,
   * -force-gles31aep and -force-gles32. "-force-vulkanX" is not matched.
   */
  public static final Pattern forceArgPattern = Pattern.compile(
      "(?i)(?<!\\S)\"?-force-(?:vulkan|gles(?:2[0]?|30|31aep|31|32)?)\"?(?!\\S)");

  public static void logSelection(
      GraphicsDeviceInfo snapshot, String preference, boolean vulkan, String reason) {
    Log.i("VelladexGraphics", "select requested=" + preference +
        " api=" + (vulkan ? "Vulkan" : "OpenGLES3") +
        " reason=" + reason +
        " vulkan_capable=" + snapshot.vulkanCapable +
        " model=" + Build.MODEL +
        " soc=" + snapshot.socModel +
        " sdk=" + Build.VERSION.SDK_INT +
        " firmware=" + Build.FINGERPRINT +
        " vendor=" + snapshot.vendorFingerprint);
  }

  public final boolean selectApi() {
    SharedPreferences prefs = getSharedPreferences("velladex_gfx", MODE_PRIVATE);
    PackageManager packageManager = getPackageManager();
    // 4194304 is Vulkan 1.0 in VK_MAKE_VERSION encoding.
    boolean vulkanCapable = packageManager.hasSystemFeature(
        PackageManager.FEATURE_VULKAN_HARDWARE_LEVEL) && packageManager.hasSystemFeature(
        PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, 4194304);
    GraphicsDeviceInfo snapshot = new GraphicsDeviceInfo(
        packageManager, getPackageName(), vulkanCapable);
    String driver = snapshot.driverId;

    // QA fixtures are honoured only in the nightqa package.
    boolean qaBuild = "com.LiquidoxGames.VelladexEngine.nightqa".equals(getPackageName());
    if (qaBuild) {
      final String qa = getIntent().getStringExtra("flex_gfx_qa");
      if (qa != null) {
        var edit = prefs.edit();
        boolean knownFixture = true;
        switch (qa) {
          // Removes the preference and all v2 recovery records, returning to a fresh automatic
          // state.
          case "clean-auto":
            edit.remove("gfx_api").remove("vk_failed_driver_v2").remove("vk_recovery_notice_v2")
                .remove("vk_pending_driver_v2").remove("vk_pending_pid_v2").remove("vk_pending_start_v2")
                .remove("vk_qa_seed_failed_v2");
            break;
          case "vulkan":
            // Requests Vulkan and clears any recorded failure, so a previously blocked driver can
            // be tried again.
            edit.putString("gfx_api", qa).remove("vk_failed_driver_v2")
                .remove("vk_recovery_notice_v2");
            break;
          case "auto":
          case "gles":
            edit.putString("gfx_api", qa);
            break;
          case "corrupt":
            // Stores values of the wrong types so the type checks below are exercised: an int
            // preference falls back to auto, and the int failure record never matches a driver.
            edit.putInt("gfx_api", 74).putInt("vk_failed_driver_v2", 11)
                .putBoolean("vk_pending_driver_v2", true);
            break;
          case "stale":
            // Records a failure and a pending start for a driver id other than the current one, so
            // both are treated as stale and cleared.
            edit.putString("gfx_api", "auto").putString("vk_failed_driver_v2", "previous-firmware")
                .putString("vk_pending_driver_v2", "previous-firmware")
                .putInt("vk_pending_pid_v2", 1).putLong("vk_pending_start_v2", 1);
            break;
          case "seed-failed-init":
            // Commits at once and starts this launch on GLES. The next launch then finds a pending
            // record for this driver with the QA flag and takes the simulated-failure path.
            if (!edit.putString("gfx_api", "vulkan")
                .putString("vk_pending_driver_v2", driver).putInt("vk_pending_pid_v2", 0)
                .putLong("vk_pending_start_v2", 1).putBoolean("vk_qa_seed_failed_v2", true).commit()) {
              StateErrorReporter.report("QA fixture write failed");
              return false;
            }

            logSelection(
                    snapshot, "vulkan", false, "qa-seeded-incomplete-init");
            return false;
          default:
            // Unknown fixtures leave the stored state untouched.
            knownFixture = false;
            break;
        }

        if (knownFixture && !edit.commit()) {
          StateErrorReporter.report("QA fixture write failed");
          return false;
        }
      }
    }

    // A snapshot with stored types kept, so wrongly typed entries can be told apart from valid
    // ones.
    Map<String, ?> values = prefs.getAll();
    Object rawPreference = values.get("gfx_api");
    // Only the exact strings "vulkan" and "gles" count; anything else, such as the int 74 from the
    // corrupt fixture, becomes auto.
    String preference = "vulkan".equals(rawPreference) ? "vulkan"
        : "gles".equals(rawPreference) ? "gles" : "auto";
    // True when the stored value is not a valid string. A stored int 74 maps to "auto", which is
    // not equal to 74, so it is removed; a stored "auto" string is kept.
    boolean explicitPreferenceChanged = values.containsKey("gfx_api")
        && !preference.equals(values.get("gfx_api"));
    var edit = prefs.edit();
    // Records whether the editor holds removals that must be committed.
    var stateChanged = explicitPreferenceChanged;
    if (explicitPreferenceChanged) {
      edit.remove("gfx_api");
    }
    for (var key : vulkanStateKeys) {
      if (values.containsKey(key)) {
        edit.remove(key);
        stateChanged = true;
      }
    }

    // A failure record only counts for the current driver id. A record for another id, or of a
    // non-string type, is stale and is cleared below.
    var knownDriverLoadFailed = driver.equals(values.get("vk_failed_driver_v2"));
    var staleFailureState = !knownDriverLoadFailed
        && (values.containsKey("vk_failed_driver_v2") || values.containsKey("vk_recovery_notice_v2"));
    if (staleFailureState) {
      edit.remove("vk_failed_driver_v2").remove("vk_recovery_notice_v2");
      stateChanged = true;
    }

    // Only a pending start recorded for the current driver id is examined; others are just
    // cleared.
    var unfinishedVulkanStart = driver.equals(values.get("vk_pending_driver_v2"));
    String recoveryReason = null;
    if (unfinishedVulkanStart) {
      if (qaBuild && Boolean.TRUE.equals(values.get("vk_qa_seed_failed_v2"))) {
        recoveryReason = "qa-simulated-init-failure";
      } else {
        Object previousPidObject = values.get("vk_pending_pid_v2");
        Object previousTimeObject = values.get("vk_pending_start_v2");
        // A pending record with a non-positive pid or wrong types produces no recovery reason and
        // is only cleared below.
        if (previousPidObject instanceof Integer && (Integer) previousPidObject > 0
            && previousTimeObject instanceof Long) {
          // Process exit history is only queried from Android R onward; older releases take the
          // unknown branch.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            long previousTime = (Long) previousTimeObject;
            int previousPid = (Integer) previousPidObject;
            ActivityManager activityManager =
                getSystemService(ActivityManager.class);
            List<ApplicationExitInfo> exits = activityManager == null ? Collections.emptyList()
                : activityManager.getHistoricalProcessExitReasons(getPackageName(), previousPid, 0);
            if (exits.isEmpty()) {
              recoveryReason = "previous-init-outcome-unknown";
            } else {
              ApplicationExitInfo exit = exits.get(0);
              // An exit older than the recorded start belongs to an earlier process that used the
              // same pid, so the outcome stays unknown.
              if (exit.getTimestamp() < previousTime) {
                recoveryReason = "previous-init-outcome-unknown";
              } else {
                int reason = exit.getReason();
                Log.i("VelladexGraphics",
                    "previous incomplete start pid=" + previousPid + " exit_reason=" + reason
                        + " exit_status=" + exit.getStatus());
                // A native crash, an initialization failure or a self-exit with non-zero status
                // counts as a failed Vulkan start. Other exit reasons leave no recovery reason.
                if (reason == ApplicationExitInfo.REASON_CRASH_NATIVE
                    || reason == ApplicationExitInfo.REASON_INITIALIZATION_FAILURE
                    || reason == ApplicationExitInfo.REASON_EXIT_SELF && exit.getStatus() != 0) {
                  recoveryReason = "previous-vulkan-start-failed-before-ack";
                }
              }
            }
          } else {
            recoveryReason = "previous-init-outcome-unknown";
          }
        }
      }
    }
    // Each pending record is judged on one launch only and then removed.
    if (values.containsKey("vk_pending_driver_v2") || values.containsKey("vk_pending_pid_v2")
        || values.containsKey("vk_pending_start_v2") || values.containsKey("vk_qa_seed_failed_v2")) {
      edit.remove("vk_pending_driver_v2").remove("vk_pending_pid_v2").remove("vk_pending_start_v2")
          .remove("vk_qa_seed_failed_v2");
      stateChanged = true;
    }

    // With an unknown outcome this launch uses GLES, but no failure is recorded, so a Vulkan
    // preference is tried again on the next launch.
    if ("previous-init-outcome-unknown".equals(recoveryReason)) {
      edit.commit();
      logSelection(
          snapshot, preference, false, recoveryReason);
      return false;
    }
    if (recoveryReason != null) {
      // A confirmed failure blocks Vulkan for this driver id until the id changes or the vulkan
      // fixture clears the record.
      edit.putString("vk_failed_driver_v2", driver).putBoolean("vk_recovery_notice_v2", true);
      edit.commit();
      logSelection(
          snapshot, preference, false, recoveryReason);
      return false;
    }

    boolean selected = "vulkan".equals(preference) && vulkanCapable
        && !knownDriverLoadFailed;
    if (selected) {
      // The start record is committed synchronously before Unity starts, in the same commit as the
      // removals queued above. Without it a crash during startup could not be detected on the next
      // launch, so a failed write falls back to GLES.
      if (!edit.putString("vk_pending_driver_v2", driver)
          .putInt("vk_pending_pid_v2", android.os.Process.myPid())
          .putLong("vk_pending_start_v2", System.currentTimeMillis()).commit()) {
        logSelection(
            snapshot, preference, false, "cannot-persist-startup-attempt");
        return false;
      }
      logSelection(
          snapshot, preference, true, "manual-vulkan");
      return true;
    }
    if (stateChanged) {
      edit.commit();
    }

    if ("gles".equals(preference)) {
      logSelection(
          snapshot, preference, false, "manual-gles");
      return false;
    }
    // From here the result is always GLES; the chain only picks the reason that is logged.
    String reason;
    if (!vulkanCapable) {
      reason = "vulkan-capability-missing";
    } else if (knownDriverLoadFailed) {
      reason = "vulkan-init-failed-for-installed-driver";
    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU && android.os.Process.is64Bit()
        && "2310FPCA4G".equals(Build.MODEL)
        && "MT6768".equals(snapshot.socModel)
        && "2023-10-01".equals(Build.VERSION.SECURITY_PATCH)
        && "POCO/gust_p_global/gust:13/TP1A.220624.014/V14.0.6.0.TGPMIXN:user/release-keys".equals(Build.FINGERPRINT)
        && "POCO/gust_p_global/gust:13/SP1A.210812.016/V14.0.6.0.TGPMIXM:user/release-keys".equals(snapshot.vendorFingerprint)) {
      reason = "auto-poco-c65-r32p1-measured-gles";
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      reason = "auto-compatible-android";
    } else {
      reason = "Qualcomm".equalsIgnoreCase(snapshot.socManufacturer)
          ? "auto-adreno-driver-unqualified"
          : "auto-driver-unqualified";
    }
    logSelection(
        snapshot, preference, false, reason);
    return false;
  }

  @Override
  public final String updateUnityCommandLineArguments(String commandLine) {
    if (vulkanSelected == null) {
      try {
        vulkanSelected = selectApi();
      } catch (RuntimeException e) {
        Log.w("VelladexGraphics", "select api=OpenGLES3 reason=policy-read-error", e);
        vulkanSelected = Boolean.FALSE;
      }
    }

    String packageName = getPackageName();
    boolean velladexPackage = "com.LiquidoxGames.VelladexEngine".equals(packageName)
        || "com.LiquidoxGames.VelladexEngine.nightqa".equals(packageName);
    String arguments = commandLine == null ? "" : commandLine;
    if (velladexPackage) {
      arguments = forceArgPattern.matcher(arguments).replaceAll("").trim();
    }
    if (!vulkanSelected && !velladexPackage) {
      return commandLine;
    }

    String selectedArgument = vulkanSelected ? "-force-vulkan" : "-force-gles";
    return arguments.isEmpty() ? selectedArgument : arguments + " " + selectedArgument;
  }
}
