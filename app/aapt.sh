#!/usr/bin/env bash
# Makes R and the resources APK with Debian's aapt2: compiles ../src/main/res, links it with the
# libraries' compiled resources (../aars/target/flat) against Android's framework-res.apk, packs
# ../src/main/assets, and tells Robolectric where the APK and manifest are.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
target="$app/target"
aars="$root/aars/target"
rm -rf "$target/generated-sources/r" "$target/res-flat"
mkdir -p "$target/generated-sources/r" "$target/res-flat" "$target/test-classes/com/android/tools"
aapt2 compile --dir "$root/src/main/res" -o "$target/res-flat/app.zip"
libs=()
[ -d "$root/src/main/assets" ] && libs+=(-A "$root/src/main/assets")
for flat in "$aars"/flat/*.zip; do libs+=(-R "$flat"); done
# Other packages that the code imports R from; they share the app's ids.
packages=$(cat "$aars/packages.txt" | tr '\n' ':')cn.renlario.aonicardv:cn.renlario.aonicardv.app:cn.renlario.aonicardv.res:dolphin.tools:com.zhy.autolayout
aapt2 link -o "$target/resources.apk" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$root/src/main/AndroidManifest.xml" "${libs[@]}" -R "$target/res-flat/app.zip" \
  --auto-add-overlay --java "$target/generated-sources/r" \
  --extra-packages "$packages" --output-text-symbols "$target/R.txt"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cn.renlario.aonicardv.avaett
PROPS
