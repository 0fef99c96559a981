#!/bin/sh
# Run by the build: unpacks the AARs that Maven copied to target/aar into target/classes, links the
# app's resources with theirs into target/resources.ap_ (Robolectric reads it, see
# test_config.properties) and compiles R for every package into target/classes.
set -e
cd target
mkdir -p classes r
res=""
packages=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir"
    (cd "$dir" && jar xf "../../$aar")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J r -F resources.ap_
javac -d classes $(find r -name R.java)
