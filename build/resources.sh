#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes, their
# res to aapt), builds the resource package with aapt and tells Robolectric where it lies.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
done
rm -rf "$T/classes/META-INF"
# aapt v1 reads <item type="id"/> but not the <id/> shorthand of newer libraries.
sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' "$T"/aar-x/*/res/values/values.xml
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" --auto-add-overlay \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.astuetz.pagerslidingtabstrip \
  -m -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app keeps its own R.java and Manifest.java.
rm -f "$T/generated-sources/r/com/valbenor/kingsacademy/R.java" "$T/generated-sources/r/com/valbenor/kingsacademy/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.valbenor.kingsacademy
PROPS
