#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the Android libraries that pom.xml fetched, packs the
# resources with aapt (R for the app and each library, resources.ap_ for Robolectric) and builds
# the native library Keys for this machine.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native

unpack() { # $1: aar or jar, $2: where its classes go
  local name; name=$(basename "${1%.*}")
  if [[ $1 == *.jar ]]; then unzip -qqo "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; return; fi
  unzip -qqo "$1" -d $T/aar/"$name"
  [ -f $T/aar/"$name"/classes.jar ] && { unzip -qqo $T/aar/"$name"/classes.jar -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; }
  return 0
}
for f in $T/deps/main/*; do unpack "$f" $T/classes; done
for f in $T/deps/test/*; do unpack "$f" $T/test-classes; done

# aapt 1 refuses three forms in these libraries' resources: rewrite them in the unpacked copies.
res=(); packages=()
for d in $T/aar/*; do
  [ -d "$d/res" ] || continue
  [[ $(basename "$d") == monitor-* || $(basename "$d") == espresso-* ]] && continue
  find "$d/res" -path '*values*' -name '*.xml' -exec perl -pi -e \
    's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g' {} +
  find "$d/res" -path '*layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  res+=(-S "$d/res")
  packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.jalnono.tabirlari
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
EOF

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o $T/native/libKeys.so src/main/cpp/keys.c
