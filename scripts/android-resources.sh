#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar (classes into $1/classes, res and manifests beside them),
# then runs Debian's aapt over the app's and the AARs' resources: R.java for every package and $1/resources.ap_.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
x=$out/aar-x
mkdir -p "$x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
packages=com.bytedance.tools
resources=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$x/$name
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
        if [ -f "$dir/classes.jar" ]; then
            unzip -qq -o "$dir/classes.jar" -x 'module-info.class' 'META-INF/*' '*/module-info.class' -d "$out/classes" 2>/dev/null || true
        fi
        if [ -d "$dir/res" ]; then
            # aapt 1 knows no <id name=".."/> and framework-res (API 29) has no android:lStar
            find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/android:lStar="[^"]*"//g' -e '/name="android:lStar"/d' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ]; then
        resources+=(-S "$dir/res")
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$package
done
aapt package -f -m -J "$out/generated-sources/r" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${resources[@]}" \
    --auto-add-overlay --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.elnezo.shoujisg
PROPS
