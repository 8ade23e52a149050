#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes, jetifies the three built on android.support
# (dagger-android-support, rfab, AndroidBucket) and runs aapt over the app's and the libraries' resources (R sources + the resources apk Robolectric reads).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T
exec 9> $T/.prepare.lock
flock 9
mkdir -p $T/aar-x $T/aar-classes $T/classes $T/generated-sources/r
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    [ -d "$dir" ] && continue
    src=$aar
    if [[ $name =~ ^(dagger-android-support|rfab|AndroidBucket)- ]]; then
        java -cp "$(ls $T/jetifier/*.jar | tr '\n' :)" build/Jetify.java "$aar" $T/aar-x/$name-jetified.aar
        src=$T/aar-x/$name-jetified.aar
    fi
    mkdir -p "$dir"
    rm -f $T/classes/.aar-classes
    unzip -q -o "$src" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes
    done
done
[ -f $T/classes/.aar-classes ] || { cp -r $T/aar-classes/. $T/classes/ && touch $T/classes/.aar-classes; }

res=(); pkgs=()
for dir in $T/aar-x/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
out=$T/resources.ap_
if [ -f $out ] && [ -z "$(find pom.xml src/main/AndroidManifest.xml src/main/res src/main/assets -newer $out 2>/dev/null | head -1)" ]; then
    exit 0
fi
rm -rf $T/generated-sources/r/*
extra=$(printf "%s\n" "${pkgs[@]}" com.brivelio.sdk | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J $T/generated-sources/r -F $out
