#!/bin/bash
# Unpacks the library AARs onto the class paths and compiles src/main/res with their res into R
# (run by Maven in generate-sources).
set -e
cd target
rm -rf aarx && mkdir -p aarx classes test-classes generated-sources/aapt
res=() pkgs=()
for aar in aar/main/*.aar aar/test/*.aar; do
  d=aarx/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=classes; [[ $aar == aar/test/* ]] && out=test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  if [[ $out == classes && -s $d/R.txt ]]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/aapt -F resources.ap_
