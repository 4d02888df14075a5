package unnamed;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device's graphics identity at launch. driverId joins the firmware and vendor fingerprints, the
 * Vulkan hardware version and this app's version code, so it changes with the GPU driver, the
 * firmware or the app build.
 */
public final class GraphicsDeviceInfo {
  public final boolean vulkanCapable;
  public final String socModel;
  public final String socManufacturer;
  public final String vendorFingerprint;
  public final String driverId;

  public GraphicsDeviceInfo(PackageManager packageManager, String packageName, boolean vulkanCapable) {
    this.vulkanCapable = vulkanCapable;
    socModel = Build.VERSION.SDK_INT >= 31 ? Build.SOC_MODEL : "";
    socManufacturer = Build.VERSION.SDK_INT >= 31 ? Build.SOC_MANUFACTURER : "";
    String vendor = "";
    if (Build.VERSION.SDK_INT >= 29) {
      for (Build.Partition partition : Build.getFingerprintedPartitions()) {
        if (Build.Partition.PARTITION_NAME_VENDOR.equals(partition.getName())) {
          vendor = partition.getFingerprint();
        }
      }
    }
    vendorFingerprint = vendor;
    int vulkanVersion = 0;
    // The system gives null when it lists no features.
    FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
    for (FeatureInfo feature : features == null ? new FeatureInfo[0] : features) {
      if (PackageManager.FEATURE_VULKAN_HARDWARE_VERSION.equals(feature.name)) {
        vulkanVersion = feature.version;
      }
    }
    int appVersion = 0;
    try {
      appVersion = packageManager.getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException ignored) {
      // The app's own package is always installed.
    }
    driverId = Build.FINGERPRINT + "|" + vendor + "|" + vulkanVersion + "|" + appVersion;
  }
}
