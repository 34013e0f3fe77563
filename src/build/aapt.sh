#!/usr/bin/env bash
# R classes and the resource apk, by Debian's aapt (aapt 1, Android 10 attributes).
# Usage: aapt.sh BASEDIR   (pom.xml runs it in generate-sources, after the AARs are unzipped into target/aar)
#  1. the res/ of every AAR library is copied to target/aar-res/<name>/res, made readable for aapt 1 (aar-res.py);
#  2. aapt packages src/main/res over the libraries' res (--auto-add-overlay): R.java for the app package and for
#     each library package (--extra-packages) into target/generated-sources/r, the resource apk into
#     target/resources.ap_;
#  3. com/android/tools/test_config.properties (on the class path) tells Robolectric the manifest and that apk.
set -euo pipefail
base=$(cd "$1" && pwd)
target=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
gen=$target/generated-sources/r
apk=$target/resources.ap_
# packages whose R the project's own code reads, besides the app's
own_packages="com.talterio.android.hktvlib com.salesforce.android.cases ai.clare.clarelib com.salesforce.android.chat.ui"

# 1. library res, again only when the set of AARs changed
aars=$(cd "$target/aar" 2>/dev/null && ls -d */ 2>/dev/null | tr -d '/' | tr '\n' ' ' || true)
if [ "$(cat "$target/aar-res/.aars" 2>/dev/null)" != "$aars" ] || [ ! -f "$target/aar-res/libs.txt" ] \
   || [ "$base/src/build/aar-res.py" -nt "$target/aar-res/libs.txt" ]; then
  rm -rf "$target/aar-res"
  mkdir -p "$target/aar-res" "$target/aar"
  python3 "$base/src/build/aar-res.py" "$fw" "$target/aar" "$target/aar-res" > "$target/aar-res/libs.txt.tmp"
  mv "$target/aar-res/libs.txt.tmp" "$target/aar-res/libs.txt"
  echo "$aars" > "$target/aar-res/.aars"
fi

# 2. aapt, when a resource, the manifest or the libraries changed
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
args=(-S "$res")
packages=$own_packages
while read -r pkg dir; do
  args+=(-S "$dir")
  packages="$packages $pkg"
done < "$target/aar-res/libs.txt"
extra=$(echo $packages | tr ' ' '\n' | grep -vx "$app_package" | sort -u | paste -sd: -)
if [ ! -f "$apk" ] || [ ! -d "$gen" ] || [ -n "$(find "$res" "$manifest" "$target/aar-res/libs.txt" "$0" -newer "$apk" 2>/dev/null | head -1)" ]; then
  rm -rf "$gen" "$apk"
  mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$fw" "${args[@]}" \
    -J "$gen" --extra-packages "$extra" -F "$apk"
fi

# 3. Robolectric's build-system settings: the manifest and the binary resource apk
props=$target/classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_package
PROPS
