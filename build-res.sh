#!/bin/bash
# Called by Maven (generate-sources): unpacks the AAR dependencies, runs ONE aapt over the app's
# res and every AAR's res to make all R classes (and com.zenvomex.login.R2), and writes the
# Robolectric test config.
set -e
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.zenvomex.login:com.zenvomex.rcmpt:com.zenvomex.corelib:com.zalnotra"
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES_ARGS=()
PACKAGES=$APP_PACKAGES
for aar in $T/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  # test-scope AARs (androidx.test) go beside the tests, the others beside the app's classes
  out=$T/classes
  [ -f "$T/aars/main/$name.aar" ] || out=$T/test-classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; done
  # the support-era AARs are there for their classes only: their res clash with androidx's
  case $name in com.android.support.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 10 does not know the <id name="x"/> shorthand of newer AARs
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PACKAGES="$PACKAGES:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I $FRAMEWORK --extra-packages "$PACKAGES" -J $T/generated-sources/r -F $T/resources.ap_
# R2: the same ids under the name the login module's annotations use
sed 's/public final class R /public final class R2 /' $T/generated-sources/r/com/zenvomex/login/R.java \
  > $T/generated-sources/r/com/zenvomex/login/R2.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zenvomex.classtable
PROPS
