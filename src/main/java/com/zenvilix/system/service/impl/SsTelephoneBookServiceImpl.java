package com.zenvilix.system.service.impl;

import com.zenvilix.system.service.SsTelephoneBookService;

import org.springframework.stereotype.Service;

@Service
public class SsTelephoneBookServiceImpl implements SsTelephoneBookService {
}
