package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's login result: the project reads nothing of it, the new token is
 * the current one.
 */
public class LoginResult {
}
