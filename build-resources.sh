#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and makes R and the resource table with aapt.
# Called by Maven (generate-sources) from the project folder; $1 is framework-res.apk.
set -euo pipefail
target="$PWD/target"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_dirs=()
packages=()
main_list=$(tr ':' '\n' < "$target/aars-main.txt")
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
  [[ -f $aar ]] || continue
  version_dir=$(dirname "$aar"); artifact_dir=$(dirname "$version_dir")
  group_last=$(basename "$(dirname "$artifact_dir")")
  dir="$target/aars/$group_last.$(basename "$aar" .aar)"
  fresh=false
  [[ -d $dir ]] || { unzip -q -o "$aar" -d "$dir"; fresh=true; }
  dest="$target/test-classes"
  if grep -qxF "$aar" <<< "$main_list"; then
    dest="$target/classes"
    [[ -d $dir/res ]] && res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ $fresh == true && -f $jar ]] || continue
    unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' '*/R.class' '*/R$*.class' 2> /dev/null || [[ $? == 11 ]]
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$1" -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=au.com.renritro.myshave
EOF
