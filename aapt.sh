#!/bin/sh
# Unpacks the AAR dependencies onto the class path and packs all resources with Debian's aapt:
# R.java for the app and for every library package, target/resources.apk, and Robolectric's test_config.properties.
set -e
t=target
mkdir -p $t/lib $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res="" pkgs=""
for aar in $t/aar/*.aar; do
  d=$t/lib/$(basename $aar .aar)
  unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} \
  -J $t/generated-sources/r -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" "$PWD/src/main/assets" com.telrania.firephotoeffectsEditor.vfx.artlab \
  > $t/test-classes/com/android/tools/test_config.properties
