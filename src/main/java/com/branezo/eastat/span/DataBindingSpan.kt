package com.branezo.eastat.span

/** Marks a span whose whole range stands for one bound object (an @user) and is deleted as one. */
interface DataBindingSpan
