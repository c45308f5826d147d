package obvetra.application.babytime.adapter;
