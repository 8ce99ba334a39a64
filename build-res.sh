#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and makes R and the resources file with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes r aar
res=() pkgs=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
manifest=$PWD/../src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$manifest
android_resource_apk=$PWD/resources.ap_
android_custom_package=cn.bertsir.floattime
END
