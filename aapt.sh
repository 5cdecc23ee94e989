#!/usr/bin/env bash
# Run by the build: unpacks the AARs copied to target/aar, puts their classes where javac
# (compile scope) and surefire (test scope) see them, and makes R and the resource APK.
set -eu
cd target
res=() pkgs=()
for a in aar/*/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  out=test-classes
  if [[ $a == aar/compile/* ]]; then out=classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d $out; fi
  done
  if [ $out = classes ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F app.apk
