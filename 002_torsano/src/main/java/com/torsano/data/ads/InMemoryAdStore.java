/*
 * AdPort implementation holding ads in a public raw List, which starts out null.
 */
package com.torsano.data.ads;

import com.torsano.domain.ads.ports.AdPort;

import java.util.List;

public final class InMemoryAdStore implements AdPort {
public List ads;}
