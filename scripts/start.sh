#!/usr/bin/env bash
# The start command: starts the stand-in server, then the app from its launcher under Robolectric (stubs/host/standin/AppHost).
# Steps to play after the app settles: ./scripts/start.sh -Dsteps="id=text;click=id;tap=visible text;back;restart;wait=ms"
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false "$@"
