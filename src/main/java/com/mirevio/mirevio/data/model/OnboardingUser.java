/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.mirevio.mirevio.data.model;

public class OnboardingUser {
}
