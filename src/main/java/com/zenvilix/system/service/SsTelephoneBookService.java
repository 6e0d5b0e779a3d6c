package com.zenvilix.system.service;

/**
 * 话务台电话簿
 */
public interface SsTelephoneBookService {
}
