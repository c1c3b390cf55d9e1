#!/usr/bin/env bash
# Starts the app in its host, Robolectric: MyApplication and the launcher activity from the manifest,
# then each screen the app routes to. Prints each activity's class; PNGs land in app/target/screens.
set -euo pipefail
cd "$(dirname "$0")"
./build.sh -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -E '^Screen|ERROR|Exception|at ' || true
ls app/target/screens
