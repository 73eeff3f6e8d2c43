#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}, puts their classes on the
# class path, and links the app's resources with theirs into target/app.ap_ and R.java.
set -euo pipefail
cd "$(dirname "$0")/../.."
base=$PWD
packages=()
res=()
for scope in main test; do
  dest=target/classes
  [ "$scope" = test ] && dest=target/test-classes
  mkdir -p "$dest"
  for aar in target/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$base/$aar")
    [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$base/$dir/classes.jar")
    [ "$scope" = main ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/app.ap_
