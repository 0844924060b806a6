#!/usr/bin/env bash
# Build step: unpacks the AARs' classes, makes R.java and the resource apk with aapt, and compiles
# the stand-in native library. Arguments: build directory, R source directory, java.home.
set -euo pipefail
out=$1 gen=$2 jhome=$3
rm -rf "$out/aar" "$gen" && mkdir -p "$out/aar" "$gen" "$out/classes" "$out/test-classes" "$out/native"
unpack() { # aar file, classes dir
  local d="$out/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  return 0
}
for a in "$out"/aars/*.aar; do unpack "$a" "$out/classes"; done
for a in "$out"/test-aars/*.aar; do [ -f "$out/aars/$(basename "$a")" ] || unpack "$a" "$out/test-classes"; done
res=() pkgs=()
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9]*
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' {} +
  find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" stubs/native/native-lib.c -o "$out/native/libnative-lib.so"
