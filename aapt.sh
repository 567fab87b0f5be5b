#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources), run with Debian's aapt.
# Unpacks each AAR that Maven copied into target/aar: its classes into target/classes, its res
# beside the app's; the classes of the test AARs in target/test-aar go into target/test-classes.
# Links src/main/AndroidManifest.xml, src/main/res and those res into target/resources.ap_, the
# resource package that Robolectric loads, and writes the R classes of the library packages whose
# classes read one into target/generated-sources/r. The committed R classes (com.pellalio,
# androidx.fragment, androidx.lifecycle.runtime) are the ones compiled.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked classes test-classes generated-sources/r
for aar in test-aar/*.aar; do
    unzip -p "$aar" classes.jar > aar-unpacked/test-classes.jar
    unzip -qo aar-unpacked/test-classes.jar -d test-classes -x 'META-INF/*'
done
res=() packages=()
for aar in aar/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        # aapt takes an id only as an item.
        find "$dir/res" -name '*.xml' -path '*/values*' \
            -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    case "$package" in
        androidx.fragment|androidx.lifecycle.runtime) ;;
        *) if [ -s "$dir/R.txt" ]; then packages+=("$package"); fi ;;
    esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F resources.ap_ -J generated-sources/r --extra-packages "$extra"
rm generated-sources/r/com/pellalio/R.java
