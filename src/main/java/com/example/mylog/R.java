package com.example.mylog;

public final class R {
  private R() {}
}
