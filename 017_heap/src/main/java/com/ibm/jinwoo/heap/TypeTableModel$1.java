package com.ibm.jinwoo.heap;
