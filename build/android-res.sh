#!/bin/bash
# Copies the sources that are in the build (all of src/main/java but the files that build/excluded.txt
# names), unpacks the AAR dependencies (their classes into target/classes), builds R and the resource
# package with aapt, and builds the tunnel core's stand-in library from stubs/native.
set -e
T=${1:-target}
rm -rf $T/src; mkdir -p $T/src $T/classes $T/generated-sources/r $T/classes/com/android/tools $T/native
cp -r src/main/java/. $T/src/
grep -v '^#' build/excluded.txt | while read -r f; do [ -n "$f" ] && rm -rf "$T/src/$f"; done
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  # aapt reads ids in the older <item type="id"> form.
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} + && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  ${extra:+--extra-packages $extra} -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(readlink -f $T)/resources.ap_
P
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
for c in stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$T/native/lib$(basename "${c%.c}").so" "$c"
done
exit 0
